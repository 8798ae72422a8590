/*
 * Fills a list with the join orders the current user has launched, one row per JoinOrderEntity in
 * the list given to the constructor. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view tag, and on every call rebinds the text, avatar and click handlers
 * for the given position. Taps on edit and cancel are passed back by position to the
 * SetItemOnclickListener supplied by the host, which decides what they do. A tap on the comment
 * count opens DiscussActivity directly with the order's details.
 */
package com.lanrezo.iwantphoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.iwantphoto.R;
import com.lanrezo.iwantphoto.bean.JoinOrderEntity;
import com.lanrezo.iwantphoto.framework.Constants;
import com.lanrezo.iwantphoto.module.DiscussActivity;
import com.lanrezo.iwantphoto.module.personal.SetItemOnclickListener;
import com.lanrezo.iwantphoto.volly.InitVolly;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 我发起的拼单
 */
public class MyJoinOrderLaunchedAdapter extends BaseAdapter {
    /**
     * Kept by reference, so changes the host makes to this list show up after it calls
     * notifyDataSetChanged; the list must not be null, since getCount reads its size.
     */
    private List<JoinOrderEntity> mList = null;
    private LayoutInflater inflater;
    private Context context;
    private SetItemOnclickListener setItemOnclickListener;

    public MyJoinOrderLaunchedAdapter(List<JoinOrderEntity> list, Context context, SetItemOnclickListener setItemOnclickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
        this.context = context;
        this.setItemOnclickListener = setItemOnclickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index itself, so it does not stay with an item when items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once; reused rows get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.join_order_item, null);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.dateTime);
            holder.photoContent = (TextView) convertView.findViewById(R.id.photo_content);
            holder.photoTime = (TextView) convertView.findViewById(R.id.photo_time);
            holder.photoAddress = (TextView) convertView.findViewById(R.id.photo_address);
            holder.photoIntroduce = (TextView) convertView.findViewById(R.id.photo_introduce);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.howMany = (TextView) convertView.findViewById(R.id.how_many);
            holder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
            holder.joinBtn = (Button) convertView.findViewById(R.id.join_order_btn);
            holder.editBtn = (Button) convertView.findViewById(R.id.edit_btn);
            holder.cancelBtn = (Button) convertView.findViewById(R.id.cancel_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JoinOrderEntity joinOrderEntity = mList.get(position);
        // Loads the avatar from the entity's head URL into the recycled image view, with the
        // default head image as placeholder.
        InitVolly.getInstance(context)
                .getNetWorkImageByXutils(context, holder.iconImage, joinOrderEntity.getHead(), Constants.image_default_head);
        holder.name.setText("我");
        // Keeps only the text before the first space, so a value like "day time" shows just "day";
        // a string without a space is shown whole, and a null create, start or end time throws
        // NullPointerException.
        String[] dates = joinOrderEntity.getCreate_time().split(" ");
        holder.date.setText(dates[0]);
        holder.photoContent.setText(joinOrderEntity.getTitle());
        String[] startTime = joinOrderEntity.getStart_time().split(" ");
        String[] endTime = joinOrderEntity.getEnd_time().split(" ");
        // Joins the two day parts with "至" ("to") into one range, such as "start至end".
        holder.photoTime.setText(startTime[0] + "至" + endTime[0]);
        holder.photoAddress.setText(joinOrderEntity.getAddress());
        // unescapeHtml turns HTML entities in the content back into characters, for example
        // "&amp;" into "&", before display.
        holder.photoIntroduce.setText(StringEscapeUtils.unescapeHtml(joinOrderEntity.getContent()));
        holder.price.setText(joinOrderEntity.getPrice());
        holder.howMany.setText(joinOrderEntity.getJoin_count() + "人已拼单");
        // Visibility is set on every bind, not only at inflation, so a recycled row always shows
        // edit and cancel and hides the join button.
        holder.joinBtn.setVisibility(View.GONE);
        holder.editBtn.setVisibility(View.VISIBLE);
        holder.cancelBtn.setVisibility(View.VISIBLE);
        // Listeners are replaced on each bind so that a recycled row reports the position it now
        // shows, not the one it was created for.
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemOnclickListener.editItem(position);
            }
        });
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemOnclickListener.deleteItem(position);
            }
        });
        holder.commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscussActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("discuss_id", joinOrderEntity.getOrder_id());
                bundle.putString("discuss_name", joinOrderEntity.getTitle());
                bundle.putString("discuss_head", joinOrderEntity.getHead());
                bundle.putString("discuss_count", joinOrderEntity.getJoin_count());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {

        public ImageView iconImage;
        public TextView name;
        public TextView date;
        public TextView photoContent;
        public TextView photoTime;
        public TextView photoAddress;
        public TextView photoIntroduce;
        public TextView price;
        public TextView howMany;
        public TextView commentNum;
        public Button joinBtn;
        public Button editBtn;
        public Button cancelBtn;

    }
}
