package com.fenlazo.market.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.easemob.chatuidemo.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与客服聊天：userId 客服账号，name 客服名称。消息列表只在本页显示(聊天服务为替身)
 */
public class ChatActivity extends Activity implements View.OnClickListener {

    private String toChatUsername;
    private ListView lv_chat;
    private EditText et_chat_message;
    private List<CharSequence> messages = new ArrayList<CharSequence>();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        TextView tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);
        String name = getIntent().getStringExtra("name");
        tv_chat_title.setText(TextUtils.isEmpty(name) ? toChatUsername : name);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_chat_message = (EditText) findViewById(R.id.et_chat_message);
        Button btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
        btn_chat_send.setOnClickListener(this);
        adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, messages);
        lv_chat.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        String content = et_chat_message.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        messages.add(SmileUtils.getSmiledText(this, content));
        adapter.notifyDataSetChanged();
        lv_chat.setSelection(messages.size() - 1);
        et_chat_message.setText("");
    }
}
