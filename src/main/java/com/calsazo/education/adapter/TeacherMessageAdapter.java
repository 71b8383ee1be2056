/*
 * ListView adapter for message threads. getView inflates or recycles a row through
 * MessageViewHolder and fills it from the item; mode 0 shows reply counts and opens the reply
 * screen on tap, while mode 1 lays out the views according to compact. As the ResultCallback for
 * deletes started from MessageDeleteClickListener, it handles a MessageRemoveModel result by
 * dropping the matching item, redrawing and posting a MessageAddRemoveEvent on EventBus.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.MessageRemoveModel;
import com.calsazo.education.model.TeacherMessageListItem;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;

public final class TeacherMessageAdapter extends BaseAdapter
  implements ResultCallback
{
  private LayoutInflater inflater = null;
  /**
   * Display mode from the constructor; getView handles 0 and 1, and any other value skips the
   * final mode step entirely.
   */
  int mode = 0;
  /**
   * compact also makes MessageDeleteClickListener ignore delete clicks.
   */
  boolean compact = false;
  boolean teacherMode = false;
  /**
   * Teacher id of the last removed message; it starts empty and keeps its old value when no item
   * matches a removal.
   */
  String userId = "";
  Context context;
  /**
   * Row data indexed by position in getView; getItems returns this same list.
   */
  LinkedList<TeacherMessageListItem> items;

  public TeacherMessageAdapter(Context ctx, int displayMode)
  {
    inflater = LayoutInflater.from(ctx);
    context = ctx;
    items = new LinkedList<TeacherMessageListItem>();
    mode = displayMode;
  }

  public TeacherMessageAdapter(Context ctx, int displayMode, boolean isCompact, boolean isTeacherMode)
  {
    this(ctx, displayMode);
    compact = isCompact;
    teacherMode = isTeacherMode;
  }

  public final int getCount()
  {
    return items.size();
  }

  /**
   * Rows are not exposed here: getItem returns null and getItemId returns 0 for any position, so
   * callers read data through getItems.
   */
  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  /**
   * Recycled rows get their holder back from the tag. Each branch below sets visibility both ways,
   * so a reused row keeps no labels, icons or quoted text from its previous item.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    MessageViewHolder holder;
    View view;
    if (convertView == null)
    {
      view = this.inflater.inflate(R.layout.teacher_message_list_item, null);
      holder = new MessageViewHolder(this);
      holder.nameText = ((TextView)view.findViewById(R.id.user_name));
      holder.genderIcon = ((ImageView)view.findViewById(R.id.user_gender));
      holder.contentText = ((TextView)view.findViewById(R.id.message));
      // 头像
      holder.avatarImage = ((ImageView)view.findViewById(R.id.ic_label));
      // 我是教师
      holder.teacherLabelText = ((TextView)view.findViewById(R.id.tv_message_teacher_label));
      // 留言在第几楼
      holder.floorText = ((TextView)view.findViewById(R.id.tv_remark_floor));
      holder.deleteButton = ((ImageView)view.findViewById(R.id.iv_message_delete));
      holder.replyCountText = ((TextView)view.findViewById(R.id.tv_reply_count));
      holder.replyLayout = ((LinearLayout)view.findViewById(R.id.layout_reply_count));
      holder.parentMessageText = ((TextView)view.findViewById(R.id.tv_parent_message));
      holder.replyFloorText = ((TextView)view.findViewById(R.id.tv_reply_floor_num));
      holder.timeText = ((TextView)view.findViewById(R.id.time));
      holder.dividerView = view.findViewById(R.id.view_line_delete_reply);
      view.setTag(holder);
    }
    else{
      holder = (MessageViewHolder)convertView.getTag();
      view = convertView;
    }
    TeacherMessageListItem item = (TeacherMessageListItem)items.get(position);
    // Type 2 marks a message by the teacher, so the teacher label, avatar, name and gender are
    // shown; any other type uses the student's fields and hides the label.
    if (item.type == 2){
      // 我是教师
      holder.teacherLabelText.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(item.teacherImageUrl, holder.avatarImage, EDUApplication.teacherImageOptions, null);
      holder.nameText.setText(item.teacherName);
      // Gender 1 shows the boy icon, 2 the girl icon, and anything else hides it, in both
      // branches.
      if (item.teacherGender == 1){
        holder.genderIcon.setVisibility(View.VISIBLE);
        holder.genderIcon.setBackgroundResource(R.drawable.boy);
      }else if(item.teacherGender == 2){
        holder.genderIcon.setVisibility(View.VISIBLE);
        holder.genderIcon.setBackgroundResource(R.drawable.girl);
      }else{
        holder.genderIcon.setVisibility(View.GONE);
      }
    }else{
      holder.teacherLabelText.setVisibility(View.GONE);
      ImageLoader.getInstance().displayImage(item.studentImageUrl, holder.avatarImage, EDUApplication.grayImageOptions, null);
      holder.nameText.setText(item.studentName);
      if (item.studentGender == 1){
        holder.genderIcon.setVisibility(View.VISIBLE);
        holder.genderIcon.setBackgroundResource(R.drawable.boy);
      }else if(item.studentGender == 2){
        holder.genderIcon.setVisibility(View.VISIBLE);
        holder.genderIcon.setBackgroundResource(R.drawable.girl);
      }else{
        holder.genderIcon.setVisibility(View.GONE);
      }
    }
    holder.contentText.setText(item.emojiContent);
    // Floor 3 is shown as "3#".
    holder.floorText.setText(item.floor + "#");
    holder.timeText.setText(item.createTimeListStr);
    if (item.canDelete){
      holder.deleteButton.setVisibility(View.VISIBLE);
      // A new listener is attached on each bind so a recycled button deletes this row's item; a
      // hidden button keeps its old listener but cannot be tapped.
      holder.deleteButton.setOnClickListener(new MessageDeleteClickListener(this, item));
    }else{
      holder.deleteButton.setVisibility(View.GONE);
    }
    if (item.parentMessage == null){
      holder.parentMessageText.setVisibility(View.GONE);
      holder.replyFloorText.setVisibility(View.GONE);
    }else{
      holder.parentMessageText.setVisibility(View.VISIBLE);
      holder.replyFloorText.setVisibility(View.VISIBLE);
      holder.parentMessageText.setText("                    " + item.parentMessage.emojiContent);
      // For replyFloor 5 this reads "回复5# ".
      holder.replyFloorText.setText("回复" + item.replyFloor + "# ");
    }
    //item被回复了几次
    if (mode == 0){
      // Mode 0: with no replies the count and the divider are hidden; with replies the divider
      // shows only when the delete icon does.
      if (item.replyCount == 0){
        holder.replyLayout.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
      }else{
        if (item.canDelete)
          holder.dividerView.setVisibility(View.VISIBLE);
        else
          holder.dividerView.setVisibility(View.GONE);
        holder.replyLayout.setVisibility(View.VISIBLE);
        holder.replyCountText.setText(item.replyCount + "");
      }
      // Only mode 0 rows open the reply screen on tap.
      view.setOnClickListener(new MessageClickListener(this, item));
    }else if (1 == mode){
      // Mode 1 overrides the delete visibility set above: non-compact keeps it tied to canDelete
      // and hides the count, while compact hides delete and shows the count even when it is 0.
      view.setBackgroundResource(R.color.W1);
      if (!compact){
        holder.replyLayout.setVisibility(View.GONE);
        if (item.canDelete)
          holder.deleteButton.setVisibility(View.VISIBLE);
        else
          holder.deleteButton.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
      }else{
        holder.deleteButton.setVisibility(View.GONE);
        holder.replyLayout.setVisibility(View.VISIBLE);
        holder.replyCountText.setText(item.replyCount + "");
        holder.dividerView.setVisibility(View.GONE);
      }
    }
    return view;
  }

  /**
   * Acts only on a MessageRemoveModel. The first item whose id equals its messageId is dropped,
   * and that item's teacherId is kept in userId.
   */
  @Override
  public final void onSuccess(Object object) {
    if (object instanceof MessageRemoveModel) {
      MessageRemoveModel removeModel = (MessageRemoveModel)object;
      if (items != null && items.size() > 0) {
        Iterator<TeacherMessageListItem> sitems = items.iterator();
        while (true) {
          if (sitems.hasNext()) {
            TeacherMessageListItem item = (TeacherMessageListItem) sitems.next();
            if (item.id.equals(removeModel.messageId)) {
              // The loop breaks right after items.remove, so the iterator is never advanced over
              // the changed list.
              items.remove(item);
              userId = item.teacherId;
              notifyDataSetChanged();
              break;
            }
          }
          else {
            break;
          }
        }
      }
      // Posted whether or not any item matched, and also when the list was empty; in those cases
      // it carries the previous userId.
      MessageAddRemoveEvent remEvent = new MessageAddRemoveEvent(teacherMode, false, userId);
      EventBus.getDefault().post(remEvent);
    }
  }

  @Override
  public final void onFailure(Object object) { }

  public final void clear() {
    items.clear();
    this.notifyDataSetChanged();
  }

  /**
   * Returns the live list, not a copy, so edits by callers change what the adapter shows.
   */
  public final LinkedList<TeacherMessageListItem> getItems() {
    return this.items;
  }

  /**
   * Replaces the contents in place, keeping the object that getItems handed out, but does not call
   * notifyDataSetChanged, so callers must redraw.
   */
  public final void setItems(ArrayList<TeacherMessageListItem> newItems) {
    items.clear();
    items.addAll(newItems);
  }
}
