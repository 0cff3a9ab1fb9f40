// Stand-in for the customer-service SDK's chat screen (com.valvavia.cyvelix.ZaldaRixActivity), which talks to the
// SDK's own chat service: here it shows what the user sends (text, emoji from com.zaldarix.emojicon) in the list;
// a text shared to it (ACTION_SEND, EXTRA_TEXT, e.g. an order's pickup code) is sent on opening. An empty message
// is not sent.
package com.valvavia.cyvelix;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldarix.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class ZaldaRixActivity extends BaseActivity {

    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private View sendView;
    private View emojiView;

    @Override
    protected String getLayoutName() {
        return "kf5_activity_zaldarix";
    }

    @Override
    protected void initWidgets() {
        setTitleText("在线客服");
        hideTitleRight();
        ListView listView = (ListView) findViewByName("kf5_chat_listview");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        input = (EditText) findViewByName("kf5_chat_input");
        sendView = findViewByName("kf5_chat_send");
        emojiView = findViewByName("kf5_chat_emoji");
        sendView.setOnClickListener(this);
        emojiView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            send(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    private boolean send(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            showToast("不能发送空消息");
            return false;
        }
        messages.add(text);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == sendView) {
            if (send(input.getText().toString())) {
                input.setText("");
            }
        } else if (v == emojiView) {
            input.append(Emojicon.fromCodePoint(0x1F60A, 0).getEmoji());
        }
    }
}
