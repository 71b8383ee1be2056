/*
 * Supplies the personal settings grid with eight fixed menu cells, each built from the label and
 * the icon at the same index. Some cells also show hints read from fields on
 * PersonalSettingFragment (badgeText, unusedText, unreadCount) and from
 * ActivityFlags.updateShowing. Callbacks that change those fields call notifyDataSetChanged, so
 * getView runs again and picks up the new values.
 */
package com.calsazo.education.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.R;

public final class PersonalSettingGridAdapter extends BaseAdapter {

    final PersonalSettingFragment fragment;
    /**
     * getView finds hint cells by comparing this label text, so renaming a label drops its hint.
     */
    private String[] itemLabels = { "互动学习", "逛逛", "找好友", "排行榜",
            "钱包", "抢答赚积分", "积分兑礼品", "设置"};
    private Integer[] itemIcons = { R.drawable.ic_studytogether,
            R.drawable.ic_stroll, R.drawable.ic_find_friend, R.drawable.ic_rank_entry,
            R.drawable.ic_audiowallet, R.drawable.ic_answerearnscores, R.drawable.ic_store,
            R.drawable.ic_setting};

    public PersonalSettingGridAdapter(PersonalSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The cell count comes from itemIcons while getView indexes itemLabels with the same
        // position, so both arrays must stay the same length and in the same order.
        return itemIcons.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no data, so cells can be told apart only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. Because the parent is
        // null, the layout's root layout parameters are not applied.
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.gridview_item, null);
        ImageView itemImage = (ImageView) view.findViewById(R.id.ivItemImage); // 图片
        TextView newLable = (TextView) view.findViewById(R.id.ivNewLable); // 新消息提醒
        TextView tvInteractiveStudyCount = (TextView) view.findViewById(R.id.tvInteractiveStudyCount); // 数字提醒
        TextView tvInteractiveStudyLable = (TextView) view.findViewById(R.id.tvInteractiveStudyLable); // 菜单文字
        TextView tvMsgLable = (TextView) view.findViewById(R.id.tvMsgLable);
        RelativeLayout rl_two_line = (RelativeLayout) view.findViewById(R.id.rlTwoLine);
        RelativeLayout rl_one_line = (RelativeLayout) view.findViewById(R.id.rlOneLine);
        RelativeLayout rl_one_line_2 = (RelativeLayout) view.findViewById(R.id.rlOneLine2);

        // 根据位置显示对应布局
        switch (position) {
            // Each position from 0 to 7 turns on exactly one of the three layouts, and any other
            // position turns on none.
            case 0: // 互动学习
            case 3: // 排行榜
            case 4: // 钱包
            case 6: // 积分兑礼品
                rl_two_line.setVisibility(View.VISIBLE);
                break;
            case 1: // 逛逛
            case 2: // 找好友
            case 5: // 抢答赚积分
                rl_one_line.setVisibility(View.VISIBLE);
                break;
            case 7: // 设置
                rl_one_line_2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // 各菜单项提示
        if (itemLabels[position].equals("设置") && ActivityFlags.updateShowing) {
            // The new-label appears only while ActivityFlags.updateShowing is true. Otherwise "设置"
            // falls through to the last branch.
            newLable.setVisibility(View.VISIBLE);
        } else if (itemLabels[position].equals("逛逛")
                && fragment.badgeText != null && !"".equals(fragment.badgeText)) { // 逛逛提示
            // badgeText is shown as given whenever it is non-null and non-empty.
            tvInteractiveStudyCount.setVisibility(View.VISIBLE);
            tvInteractiveStudyCount.setText(fragment.badgeText);
        } else if (itemLabels[position].equals("找好友")
                && fragment.unusedText != null && !"".equals(fragment.unusedText)
                && !"0".equals(fragment.unusedText)) { // 找好友提示
            // A value of "0" is treated the same as no value. Example: unusedText "3" shows
            // "3人想加你".
            tvMsgLable.setVisibility(View.VISIBLE);
            tvMsgLable.setText(fragment.unusedText + "人想加你");
        } else if (itemLabels[position].equals("钱包")) { // 钱包
            // The wallet cell shows its text with no condition. Example: unreadCount 5 gives "5
            // 元".
            tvMsgLable.setVisibility(View.VISIBLE);
            tvMsgLable.setText(fragment.unreadCount+" 元");
        } else {
            // Every other case lands here, including "设置", "逛逛" and "找好友" when their condition
            // fails. It hides tvMsgLable and leaves the other hint views as inflated.
            tvMsgLable.setVisibility(View.GONE);
        }
        itemImage.setImageResource(itemIcons[position]);
        tvInteractiveStudyLable.setText(itemLabels[position]);
        return view;
    }

}
