/*
 * Shows the wallet balance and the records grouped by month in a pull-to-refresh expandable list.
 * The balance is cached through UserSession's unread count: the balance reply stores it there and
 * showBalance reads it back. Records arrive from WalletRequest into a Records helper. Its flat
 * positions, which count records across the months in order, link the adapter, long-press deletion
 * and WalletRecordRefreshTask. mode is set to 0 before a fresh load is handed to that task and to
 * 1 before a deletion. Each callback returns early once the fragment has no activity.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.WalletRequest;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.l;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包记录: the wallet's balance and its records by month; pull down to load again, a long press
 * deletes a record.
 */
public class AudioWalletRecordFragment extends Fragment {

	/** 1 while a deleted record is taken off the list */
	int mode;
	/**
	 * Null until the first records load. getGroupCount treats null as no months; the other readers
	 * use it directly, so they run only after a load.
	 */
	Records recordHelper;
	Fragment hostFragment = this;
	RecordAdapter adapter;
	PullToRefreshExpandableListView pullView;
	ExpandableListView expandableList;
	TextView balanceText;

	/** the records by month; positions count the records through the months in order */
	static final class Records {
		final List<String> months = new ArrayList<String>();
		final List<List<WalletRequest.Record>> records = new ArrayList<List<WalletRequest.Record>>();

		/**
		 * Months keep the map's iteration order. A null map leaves both lists empty. The month
		 * lists are the map's own list objects, so removeAt changes them in place.
		 */
		Records(LinkedHashMap<String, ArrayList<WalletRequest.Record>> byMonth) {
			if (byMonth == null) return;
			for (Map.Entry<String, ArrayList<WalletRequest.Record>> e : byMonth.entrySet()) {
				months.add(e.getKey());
				records.add(e.getValue());
			}
		}

		/**
		 * Walks the months, subtracting each size. Example: with months of 3 and 2 records,
		 * position 4 becomes 4-3=1, the second record of the second month. A position past the end
		 * gives null.
		 */
		WalletRequest.Record get(int position) {
			for (List<WalletRequest.Record> month : records) {
				if (position < month.size()) return month.get(position);
				position -= month.size();
			}
			return null;
		}

		/**
		 * Uses the same walk as get. When a month loses its last record, the month name and its
		 * list are removed together, so months and records keep the same length. An out-of-range
		 * position changes nothing.
		 */
		void removeAt(int position) {
			for (int i = 0; i < records.size(); i++) {
				if (position < records.get(i).size()) {
					records.get(i).remove(position);
					if (records.get(i).isEmpty()) {
						records.remove(i);
						months.remove(i);
					}
					return;
				}
				position -= records.get(i).size();
			}
		}

		/**
		 * The inverse of that walk. Example: group 1, child 1, with a first month of 3 records,
		 * gives 3+1=4. group must be below records.size().
		 */
		int position(int group, int child) {
			int position = child;
			for (int i = 0; i < group; i++) position += records.get(i).size();
			return position;
		}
	}

	final class RecordAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return recordHelper == null ? 0 : recordHelper.months.size();
		}

		@Override
		public int getChildrenCount(int group) {
			// the refresh expands group 0 also when there are no months
			return group < recordHelper.records.size() ? recordHelper.records.get(group).size() : 0;
		}

		@Override
		public Object getGroup(int group) {
			return recordHelper.months.get(group);
		}

		@Override
		public Object getChild(int group, int child) {
			return recordHelper.records.get(group).get(child);
		}

		@Override
		public long getGroupId(int group) {
			return group;
		}

		@Override
		public long getChildId(int group, int child) {
			// Child ids are the flat positions, which shift after a deletion; hasStableIds reports
			// false accordingly.
			return recordHelper.position(group, child);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
			// Group and child rows both inflate list_item_choice as a TextView, so a recycled view
			// of either kind can be reused as the other.
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(R.layout.list_item_choice, parent, false));
			view.setText(recordHelper.months.get(group));
			return view;
		}

		@Override
		public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(R.layout.list_item_choice, parent, false));
			WalletRequest.Record record = recordHelper.records.get(group).get(child);
			view.setText(record.title + "  " + record.amount + " 元");
			return view;
		}

		@Override
		public boolean isChildSelectable(int group, int child) {
			return true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.audio_wallet_record_fragment, container, false);
		balanceText = (TextView) view.findViewById(R.id.wallet_balance);
		pullView = (PullToRefreshExpandableListView) view.findViewById(R.id.wallet_records);
		expandableList = pullView.getRefreshableView();
		adapter = new RecordAdapter();
		expandableList.setAdapter(adapter);
		// a() reloads the records from the server; b() only ends the refresh indicator without
		// loading.
		pullView.setOnRefreshListener(new l<ExpandableListView>() {
			@Override
			public void a() {
				loadRecords();
			}

			@Override
			public void b() {
				pullView.onRefreshComplete();
			}
		});
		expandableList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int flatPosition, long id) {
				// The flat list position also counts month header rows, so it is turned into a
				// packed group/child position first. A header press returns false and is not
				// consumed. A record press becomes a Records flat position for confirmDelete.
				long packed = expandableList.getExpandableListPosition(flatPosition);
				if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					return false;
				}
				confirmDelete(recordHelper.position(ExpandableListView.getPackedPositionGroup(packed),
						ExpandableListView.getPackedPositionChild(packed)));
				return true;
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cached balance shows at once; the balance reply then replaces the cached value and
		// shows it again.
		showBalance();
		WalletRequest request = new WalletRequest(getActivity());
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				if (getActivity() == null) return;
				// the personal centre's wallet item reads it back
				UserSession.setUnreadCount(getActivity(), (int) ((WalletRequest.BalanceModel) result).result);
				showBalance();
			}

			@Override
			public void onFailure(Object result) {
			}
		});
		request.requestBalance();
		loadRecords();
	}

	void showBalance() {
		balanceText.setText("余额：" + UserSession.getUnreadCount(getActivity()) + " 元");
	}

	void loadRecords() {
		WalletRequest request = new WalletRequest(getActivity());
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				if (getActivity() == null) return;
				// Each load builds a fresh Records in place of the old one, and the refresh task
				// starts from position 0.
				recordHelper = new Records(((WalletRequest.RecordsModel) result).result);
				mode = 0;
				new WalletRecordRefreshTask(AudioWalletRecordFragment.this, 0).run();
			}

			@Override
			public void onFailure(Object result) {
				// A failed load only stops the refresh indicator; the records already shown stay.
				pullView.onRefreshComplete();
			}
		});
		request.requestRecords();
	}

	void confirmDelete(final int position) {
		new AlertDialog.Builder(getActivity()).setMessage("删除这条记录？").setNegativeButton("取消", null)
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flat position is captured when the dialog is built.
						deleteRecord(position);
					}
				}).show();
	}

	void deleteRecord(final int position) {
		WalletRequest request = new WalletRequest(getActivity());
		request.setCallback(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				if (getActivity() == null) return;
				mode = 1;
				// The record leaves the list only after the server confirms the deletion; a
				// failure keeps the list and shows a toast.
				new WalletRecordRefreshTask(AudioWalletRecordFragment.this, position).run();
			}

			@Override
			public void onFailure(Object result) {
				if (getActivity() != null) ToastUtil.show(getActivity(), "删除失败");
			}
		});
		// The record's id is read from the current Records when the request is sent.
		request.deleteRecord(recordHelper.get(position).id);
	}
}
