/*
 * Lets the user move through four textbook levels shown as grids, then browse the chosen book's
 * chapters. onCreateView gives each grid its own click listener class, clears the chapters and
 * asks for level 0, the grades. loadKnowledgePoints fills the list of the level it is given, and
 * the loading flag it holds blocks the confirm button. Confirming saves the four chosen names to
 * UserSession and fetches the chapters; each chapter gets an empty section list, which
 * loadChildChapters fills later. The SelectKnowledgePointHandler gets message 1 after the grades
 * load and message 0 after the chapters load.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsazo.education.R;
import com.calsazo.education.model.ChapterItem;
import com.calsazo.education.model.ChapterListModel;
import com.calsazo.education.model.KnowledgeItem;
import com.calsazo.education.model.KnowledgeModel;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SubjectListRequest;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The textbook browser: four levels chosen in turn (grade, subject, press, book), each loading the
 * next; the confirm button (highlighted once a book is chosen) keeps the textbook and lists its
 * chapters, whose sections load on the first tap and open their videos.
 */
public class SelectKnowledgePointFragment extends Fragment implements View.OnClickListener {

	Context context;
	ScrollView scrollView;
	/** the confirm button */
	View highlightView;
	View levelOneLoading;
	View levelTwoLoading;
	/** a request of the browser is running: the level taps wait */
	boolean loading = false;
	/** the grades could not be loaded: a grade tap asks again */
	boolean needRootReload = false;

	/**
	 * Each level's choices. These final lists are shared with their LevelAdapter, so they are
	 * cleared and refilled in place and never replaced.
	 */
	final List<KnowledgeItem> levelOneItems = new ArrayList<KnowledgeItem>();
	final List<KnowledgeItem> levelTwoItems = new ArrayList<KnowledgeItem>();
	final List<KnowledgeItem> levelThreeItems = new ArrayList<KnowledgeItem>();
	final List<KnowledgeItem> levelFourItems = new ArrayList<KnowledgeItem>();
	LevelAdapter levelOneAdapter;
	LevelAdapter levelTwoAdapter;
	LevelAdapter levelThreeAdapter;
	LevelAdapter levelFourAdapter;
	KnowledgeItem levelOneSelected;
	KnowledgeItem levelTwoSelected;
	KnowledgeItem levelThreeSelected;
	KnowledgeItem levelFourSelected;
	/**
	 * -1 means no choice at that level; onClick needs levelFourIndex set and levelFourSelected not
	 * null before it does anything.
	 */
	int levelOneIndex = -1;
	int levelTwoIndex = -1;
	int levelThreeIndex = -1;
	int levelFourIndex = -1;
	ChapterAdapter chapterAdapter;
	private ExpandableListView chapterList;
	private SelectKnowledgePointHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		handler = new SelectKnowledgePointHandler(this);
		View view = inflater.inflate(R.layout.select_knowledge_point_fragment, container, false);
		scrollView = (ScrollView) view.findViewById(R.id.sv_knowledge_point);
		levelOneLoading = view.findViewById(R.id.level_one_loading);
		levelTwoLoading = view.findViewById(R.id.level_two_loading);
		highlightView = view.findViewById(R.id.btn_confirm_book);
		highlightView.setOnClickListener(this);
		// Each grid gets its adapter over its own list and a separate listener class, one per
		// level.
		levelOneAdapter = level(view, R.id.gv_level_one, levelOneItems, new SelectKnowledgePointChapterClickListener(this));
		levelTwoAdapter = level(view, R.id.gv_level_two, levelTwoItems, new SelectKnowledgePointSectionClickListener(this));
		levelThreeAdapter = level(view, R.id.gv_level_three, levelThreeItems, new SelectKnowledgePointItemClickListener(this));
		levelFourAdapter = level(view, R.id.gv_level_four, levelFourItems, new SelectKnowledgePointTopicClickListener(this));
		chapterAdapter = new ChapterAdapter(inflater);
		chapterList = (ExpandableListView) view.findViewById(R.id.elv_chapter);
		chapterList.setAdapter(chapterAdapter);
		chapterList.setOnGroupClickListener(new SelectKnowledgePointGroupClickListener(this));
		chapterList.setOnChildClickListener(new SelectKnowledgePointChildClickListener(this));
		// Called before the first load, so the confirm button starts unhighlighted and the chapter
		// lists start empty.
		resetSelection();
		// The -1 ids with level 0 ask for the grades, which fill levelOneItems.
		loadKnowledgePoints(-1, -1, -1, 0);
		return view;
	}

	private LevelAdapter level(View view, int gridId, List<KnowledgeItem> items, android.widget.AdapterView.OnItemClickListener listener) {
		LevelAdapter adapter = new LevelAdapter(getActivity(), items);
		GridView grid = (GridView) view.findViewById(gridId);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(listener);
		return adapter;
	}

	/** loads the choices below the given level (0 the grades) into the next level */
	final void loadKnowledgePoints(int levelOneId, int levelTwoId, int levelThreeId, final int level) {
		loading = true;
		SubjectListRequest request = new SubjectListRequest(context);
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				// Runs first, so the flag and the spinner are cleared even if the result holds no
				// items.
				loaded(level);
				// level picks the list and adapter to fill: 0 the first grid, 1 the second, 2 the
				// third, and any other value the fourth. Example: level 3 fills levelFourItems.
				List<KnowledgeItem> items = level == 0 ? levelOneItems : level == 1 ? levelTwoItems
						: level == 2 ? levelThreeItems : levelFourItems;
				LevelAdapter adapter = level == 0 ? levelOneAdapter : level == 1 ? levelTwoAdapter
						: level == 2 ? levelThreeAdapter : levelFourAdapter;
				// The old choices go even when the result list is null, which leaves that level
				// empty.
				items.clear();
				if (((KnowledgeModel) result).result != null) {
					items.addAll(((KnowledgeModel) result).result);
				}
				adapter.notifyDataSetChanged();
				// Only a grade load clears needRootReload and sends message 1 to the handler.
				if (level == 0) {
					needRootReload = false;
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(Object error) {
				loaded(level);
				// A failed grade load sets needRootReload; for other levels the old choices stay,
				// since nothing is cleared on failure.
				if (level == 0) {
					needRootReload = true;
				}
				// The toast is skipped once the fragment has no activity, for example after it has
				// left the screen.
				if (getActivity() != null) {
					ToastUtil.show(context, "网络不给力，请稍后重试");
				}
			}
		});
		request.requestTextbookLevel(level, levelOneId, levelTwoId, levelThreeId);
	}

	private void loaded(int level) {
		loading = false;
		// Level 1 stops the first spinner and level 2 the second; levels 0 and 3 have no spinner
		// here.
		View spinner = level == 1 ? levelOneLoading : level == 2 ? levelTwoLoading : null;
		if (spinner != null) {
			spinner.clearAnimation();
			spinner.setVisibility(View.GONE);
		}
	}

	/** the confirm button goes back to waiting for a book, and the chapters of another book go */
	final void resetSelection() {
		highlightView.setBackgroundResource(R.drawable.textview_unpress);
		clearLevel5();
	}

	/**
	 * Drops the chosen item and the choices, and resets the adapter's highlight to -1 so no row
	 * stays marked.
	 */
	final void clearLevel2() {
		levelTwoSelected = null;
		clear(levelTwoItems, levelTwoAdapter);
	}

	final void clearLevel3() {
		levelThreeSelected = null;
		clear(levelThreeItems, levelThreeAdapter);
	}

	final void clearLevel4() {
		levelFourSelected = null;
		clear(levelFourItems, levelFourAdapter);
	}

	/** the chapters */
	final void clearLevel5() {
		// groups and children are cleared together so that every group index keeps a matching
		// children entry, which getChildrenCount relies on.
		chapterAdapter.groups.clear();
		chapterAdapter.children.clear();
		chapterAdapter.notifyDataSetChanged();
	}

	private static void clear(List<KnowledgeItem> items, LevelAdapter adapter) {
		items.clear();
		adapter.setSelectedPosition(-1);
		adapter.notifyDataSetChanged();
	}

	/** the sections of one chapter, shown under it */
	final void loadChildChapters(int levelFourId, int chapterId, final int groupPosition) {
		SubjectListRequest request = new SubjectListRequest(context);
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				ArrayList<ChapterItem> sections = ((ChapterListModel) result).result;
				// The position is checked against children.size() because a new confirm may clear
				// or refill the chapters while this request runs. A null result leaves the group
				// as it was.
				if (sections != null && groupPosition < chapterAdapter.children.size()) {
					// Replaces the empty list set up at confirm with the sections, then opens that
					// group.
					chapterAdapter.children.set(groupPosition, sections);
					chapterAdapter.notifyDataSetChanged();
					chapterList.expandGroup(groupPosition);
				}
			}

			@Override
			public void onFailure(Object error) {
				if (getActivity() != null) {
					ToastUtil.show(context, "网络不给力，请稍后重试");
				}
			}
		});
		request.requestChapters(levelFourId, chapterId);
	}

	/** confirm: the chosen textbook is kept and its chapters are listed */
	@Override
	public void onClick(View view) {
		// Nothing happens until a book is chosen and no level request is running. The first three
		// selections are read below, so they must be set as well.
		if (levelFourIndex == -1 || levelFourSelected == null || loading) {
			return;
		}
		// The display names, not the ids, are stored for the grade, subject, press and book.
		UserSession.setGrade(context, levelOneSelected.knowledge);
		UserSession.setSubject(context, levelTwoSelected.knowledge);
		UserSession.setPress(context, levelThreeSelected.knowledge);
		UserSession.setBook(context, levelFourSelected.knowledge);
		// The old book's chapters go at once. They are cleared again on success, so with two
		// confirms in flight the last answer replaces the chapters instead of adding to them.
		clearLevel5();
		SubjectListRequest request = new SubjectListRequest(context);
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				ArrayList<ChapterItem> chapters = ((ChapterListModel) result).result;
				clearLevel5();
				if (chapters != null) {
					chapterAdapter.groups.addAll(chapters);
					// One empty section list per chapter keeps children the same size as groups.
					for (int i = 0; i < chapters.size(); i++) {
						chapterAdapter.children.add(new ArrayList<ChapterItem>());
					}
				}
				chapterAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailure(Object error) {
				if (getActivity() != null) {
					ToastUtil.show(context, "网络不给力，请稍后重试");
				}
			}
		});
		// Passes -1 as the second id, where loadChildChapters passes a chapter's id to get its
		// sections.
		request.requestChapters(levelFourSelected.id, -1);
	}

	/** one level's choices, the chosen one highlighted */
	static final class LevelAdapter extends BaseAdapter {
		final Context context;
		final List<KnowledgeItem> items;
		/**
		 * -1 highlights no row; it is compared with each position in getView.
		 */
		int selectedPosition = -1;

		LevelAdapter(Context context, List<KnowledgeItem> items) {
			this.context = context;
			this.items = items;
		}

		void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and reused. Colour and background are set on every call,
				// so a reused row does not keep an old highlight.
				convertView = LayoutInflater.from(context).inflate(R.layout.select_grade_science_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.wee_selected_item);
			name.setText(items.get(position).knowledge);
			boolean selected = position == selectedPosition;
			name.setTextColor(context.getResources().getColor(selected ? R.color.W1 : R.color.G2));
			convertView.findViewById(R.id.layout).setBackgroundResource(selected ? R.drawable.radius_yellow_style : R.color.W1);
			return convertView;
		}
	}

	/** the chapters (groups) and the sections loaded under each */
	static final class ChapterAdapter extends BaseExpandableListAdapter {
		final LayoutInflater inflater;
		final ArrayList<ChapterItem> groups = new ArrayList<ChapterItem>();
		final ArrayList<ArrayList<ChapterItem>> children = new ArrayList<ArrayList<ChapterItem>>();

		ChapterAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Needs a children entry for every group, which the confirm callback keeps by adding
			// one empty list per chapter.
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift when the lists are refilled, so they are reported as
			// not stable.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Group rows use the platform's expandable item layout and section rows its simple
			// item layout; both show ChapterItem.chapter in text1.
			return row(android.R.layout.simple_expandable_list_item_1, groups.get(groupPosition).chapter, convertView, parent);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			return row(android.R.layout.simple_list_item_1, children.get(groupPosition).get(childPosition).chapter, convertView, parent);
		}

		private View row(int layout, String text, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(layout, parent, false);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets section taps reach the child click listener set in onCreateView.
			return true;
		}
	}
}
