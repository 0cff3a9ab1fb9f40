package com.fenlazo.market.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.view.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.fenlazo.market.presentation.entity.HongBaoEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.TicketCenterBean;
import com.fenlazo.market.presentation.monitor.CouponMonitor;
import com.fenlazo.market.presentation.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 领券中心：每个领券活动一组(组头为活动名)，组内是可领的优惠券
 * <p>
 * 领取：需分享的券(shareUrl)先记下券id再去分享，分享成功后由页面领取；其余直接领取，每张券只能领一次
 */
public class TicketAdapter extends SectionedRecyclerViewAdapter<TicketAdapter.TitleHolder, TicketAdapter.TicketHolder, RecyclerView.ViewHolder> {

    /**
     * 需要分享才能领取的券，分享前把券id交给页面
     */
    public interface TicketSelectListener {
        void handleSidebarAd(String ticketId);
    }

    private final Context context;
    private List<TicketCenterBean.DataEntity> tickets = new ArrayList<>();
    private TicketSelectListener ticketSelectListener;

    public TicketAdapter(Context context) {
        this.context = context;
    }

    public void setTicketSelectListener(TicketSelectListener ticketSelectListener) {
        this.ticketSelectListener = ticketSelectListener;
    }

    /**
     * @param hongbao 幸运红包(列表中不显示)
     */
    public void setData(List<TicketCenterBean.DataEntity> tickets, HongBaoEntity hongbao) {
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return tickets.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        List<TicketCenterBean.DataEntity.InfoEntity> info = tickets.get(section).getInfo();
        return info == null ? 0 : info.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected TitleHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket_center_head, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected TicketHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TicketHolder(LayoutInflater.from(context).inflate(R.layout.item_ticket_center, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(TitleHolder holder, int section) {
        holder.titleText.setText(tickets.get(section).getTitle());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(TicketHolder holder, int section, int position) {
        final TicketCenterBean.DataEntity.InfoEntity ticket = tickets.get(section).getInfo().get(position);
        holder.valueText.setText("￥" + ticket.getPay_value());
        holder.nameText.setText(ticket.getCoupon_name());
        holder.restrictiveText.setText(ticket.getRestrictive());
        if (ticket.getHasget() == 1) {
            holder.getText.setText("已领取");
            holder.getText.setEnabled(false);
            holder.getText.setOnClickListener(null);
        } else {
            holder.getText.setText(TextUtils.isEmpty(ticket.getShareUrl()) ? "立即领取" : "分享领取");
            holder.getText.setEnabled(true);
            holder.getText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(ticket.getShareUrl())) {
                        receiveTicket(ticket);
                    } else {
                        if (ticketSelectListener != null) {
                            ticketSelectListener.handleSidebarAd(ticket.getId());
                        }
                        Navigator.openShare(context, ticket.getShareUrl(), null, 1, "");
                    }
                }
            });
        }
    }

    /**
     * 领取一张券
     */
    private void receiveTicket(final TicketCenterBean.DataEntity.InfoEntity ticket) {
        String userId = PreferenceUtil.getString(context, "USER_ID", "0");
        String cityId = PreferenceUtil.getString(context, "city_id");
        String token = PreferenceUtil.getString(context, "USER_TOKEN", "");
        AbRequestParams params = RequestParamsBuilder.getInstance(context).getTicketPageParams(userId, ticket.getId(), 10, cityId, token);
        AbHttpUtil.getInstance(context).postAndParsedBean(ApiUrls.TICKET_CENTER_PAGE, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
            @Override
            public void StartToParse() {
            }

            @Override
            public void SucceedParseBean(Object obj) {
                StatusAndPageEntity entity = (StatusAndPageEntity) obj;
                if (entity == null || entity.getStatus() == null) {
                    return;
                }
                if (entity.getStatus().getCode() == 0) {
                    ticket.setHasget(1);
                    notifyDataSetChanged();
                    CouponMonitor.getInstance().notifyCouponChanged(null);
                }
                ToastUtil.show(context, entity.getStatus().getMessage());
            }

            @Override
            public void FailedParseBean(String error) {
                ToastUtil.show(context, context.getString(R.string.network_anomaly));
            }

            @Override
            public void EndToParse() {
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_ticket_center_title);
        }
    }

    static class TicketHolder extends RecyclerView.ViewHolder {
        final TextView valueText;
        final TextView nameText;
        final TextView restrictiveText;
        final TextView getText;

        TicketHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.tv_item_ticket_value);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_ticket_name);
            restrictiveText = (TextView) itemView.findViewById(R.id.tv_item_ticket_restrictive);
            getText = (TextView) itemView.findViewById(R.id.tv_item_ticket_get);
        }
    }
}
