/*
 * ListView adapter for a ranked list of recommended teachers held in a RecommendTeachers object.
 * getView fills each row from teachers.result, marks the first three positions with medals, styles
 * the follow button from isFollowed, and attaches RankFollowClickListener to the button and
 * RankItemClickListener to the row. Both listeners read the adapter's context and teachers
 * directly; the follow listener writes isFollowed back into the list and makes this adapter its
 * FollowPresenter's callback.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.model.RecommendTeacherItem;
import com.calsazo.education.model.RecommendTeachers;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class TeacherRankAdapter extends BaseAdapter
  implements AdapterView.OnItemClickListener, ResultCallback
{
  private LayoutInflater inflater = null;
  private final int viewTypeFirst = 0;
  private final int viewTypeSecond = 1;
  private final int viewTypeThird = 2;
  Context context;
  /**
   * Shared with RankFollowClickListener; getCount, getItem and getView all read teachers.result,
   * so it must be set before the list is shown.
   */
  RecommendTeachers teachers;

  // Opens the teacher's detail page; the context is expected to be an Activity.
  static void startTeacherDetail(TeacherRankAdapter adapter, String teacherId)
  {
    // startActivityForResult is called with request code 103, so the detail page's result comes
    // back to the hosting Activity under that code.
    Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
    intent.putExtra("teacher_id", teacherId);
    ((Activity) adapter.context).startActivityForResult(intent, 103);
  }

  public TeacherRankAdapter(Context ctx, RecommendTeachers recommendTeachers)
  {
    context = ctx;
    inflater = LayoutInflater.from(ctx);
    teachers = recommendTeachers;
  }

  @Override
  public final int getCount()
  {
    return teachers.result.size();
  }

  @Override
  public final Object getItem(int i)
  {
    return teachers.result.get(i);
  }

  @Override
  public final long getItemId(int i)
  {
    // The id is just the position.
    return i;
  }

  @Override
  public final View getView(int i, View convertView, ViewGroup parent)
  {
    // Held as Object and cast at each use; it is the RankViewHolder stored as the tag when the row
    // was inflated.
    Object viewHolder;
    if (convertView == null)
    {
      viewHolder = new RankViewHolder(this);
      convertView = this.inflater.inflate(R.layout.teacher_rank_item, null);
      ((RankViewHolder)viewHolder).numberText = ((TextView)convertView.findViewById(R.id.number));
      ((RankViewHolder)viewHolder).nameText = ((TextView)convertView.findViewById(R.id.teacher_name));
      ((RankViewHolder)viewHolder).subjectText = ((TextView)convertView.findViewById(R.id.tv_sicence));
      ((RankViewHolder)viewHolder).gradeText = ((TextView)convertView.findViewById(R.id.tv_grade));
      ((RankViewHolder)viewHolder).followCountText = ((TextView)convertView.findViewById(R.id.tv_attention_count));
      ((RankViewHolder)viewHolder).medalImage = ((ImageView)convertView.findViewById(R.id.ic_gold_lable));
      ((RankViewHolder)viewHolder).avatarImage = ((ImageView)convertView.findViewById(R.id.user_image));
      ((RankViewHolder)viewHolder).orgLabelImage = ((ImageView)convertView.findViewById(R.id.organization_lable));
      ((RankViewHolder)viewHolder).followButton = ((Button)convertView.findViewById(R.id.btn_attention));
      convertView.setTag(viewHolder);
    }else{
      viewHolder = convertView.getTag();
    }
    // numberText shows the item's own id field, not the position; for example, a row at position 4
    // with id 7 shows 7.
    RecommendTeacherItem item = teachers.result.get(i);
    ((RankViewHolder)viewHolder).numberText.setText("" + item.id);
    // Positions 0, 1 and 2 get the Y3 colour and the gold, silver and bronze medals; later rows
    // use G3 and hide the medal, so a recycled top-three row loses it.
    if (i == 0){
      ((RankViewHolder)viewHolder).numberText.setTextColor(context.getResources().getColor(R.color.Y3));
      ((RankViewHolder)viewHolder).medalImage.setBackgroundResource(R.drawable.ic_gold_meda);
      ((RankViewHolder)viewHolder).medalImage.setVisibility(View.VISIBLE);
    }else if(i == 1){
      ((RankViewHolder)viewHolder).numberText.setTextColor(context.getResources().getColor(R.color.Y3));
      ((RankViewHolder)viewHolder).medalImage.setBackgroundResource(R.drawable.ic_silver_medal);
      ((RankViewHolder)viewHolder).medalImage.setVisibility(View.VISIBLE);
    }else if(i == 2){
      ((RankViewHolder)viewHolder).numberText.setTextColor(context.getResources().getColor(R.color.Y3));
      ((RankViewHolder)viewHolder).medalImage.setBackgroundResource(R.drawable.ic_bronze_medal);
      ((RankViewHolder)viewHolder).medalImage.setVisibility(View.VISIBLE);
    }else{
      ((RankViewHolder)viewHolder).numberText.setTextColor(context.getResources().getColor(R.color.G3));
      ((RankViewHolder)viewHolder).medalImage.setVisibility(View.GONE);
    }
    ImageLoader.getInstance().displayImage(item.avatarUrl, ((RankViewHolder)viewHolder).avatarImage, EDUApplication.teacherImageOptions, null);
    // An empty nick clears the name text.
    if (!TextUtils.isEmpty(item.nick)){
      ((RankViewHolder)viewHolder).nameText.setText(item.nick);
    }else{
      ((RankViewHolder)viewHolder).nameText.setText("");
    }
    ((RankViewHolder)viewHolder).gradeText.setText(item.grades);
    ((RankViewHolder)viewHolder).subjectText.setText(item.subjects);
    ((RankViewHolder)viewHolder).followCountText.setText(item.followedNum + "");
    ((RankViewHolder)viewHolder).followButton.setVisibility(View.VISIBLE);
    // Followed and unfollowed rows differ in text, text colour and border; the listener receives
    // the position i so it can update the matching entry in teachers.result.
    if (item.isFollowed){
      ((RankViewHolder)viewHolder).followButton.setText("已关注");
      ((RankViewHolder)viewHolder).followButton.setTextColor(context.getResources().getColor(R.color.bg_color));
      ((RankViewHolder)viewHolder).followButton.setBackgroundResource(R.drawable.radius_grays_border);
    }else{
      ((RankViewHolder)viewHolder).followButton.setText("+关注");
      ((RankViewHolder)viewHolder).followButton.setTextColor(context.getResources().getColor(R.color.b1));
      ((RankViewHolder)viewHolder).followButton.setBackgroundResource(R.drawable.radius_blues_border);
    }
    ((RankViewHolder)viewHolder).followButton.setOnClickListener(new RankFollowClickListener(this, item, i));
    if (item.isOrg){
      ((RankViewHolder)viewHolder).orgLabelImage.setVisibility(View.VISIBLE);
    }else{
      ((RankViewHolder)viewHolder).orgLabelImage.setVisibility(View.GONE);
    }
    // Each bind replaces the row and button listeners, so taps act on the item now shown.
    convertView.setOnClickListener(new RankItemClickListener(this, item));
    return convertView;
  }

  /**
   * Follow results are ignored; the row already shows the followed state set locally by
   * RankFollowClickListener.
   */
  @Override
  public void onSuccess(Object result)
  {
  }

  @Override
  public void onFailure(Object result)
  {
  }

  /**
   * Empty; row taps are handled by the RankItemClickListener set on each row in getView.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int i, long l)
  {

  }

  /**
   * Empties teachers.result in place without notifying, so the caller must call
   * notifyDataSetChanged before the list redraws empty.
   */
  public final void clearResults()
  {
    teachers.result.clear();
  }

  /**
   * Returns the live object, so its result list is the same one this adapter reads.
   */
  public final RecommendTeachers getTeachers()
  {
    return teachers;
  }
}
