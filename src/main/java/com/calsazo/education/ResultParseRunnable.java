/*
 * Parses a JSON array of items into ResultItem objects. It then passes
 * ResultActivity.loadAudioExercises the item count, a comma-joined id list, a map keyed by those
 * ids and the type.
 */
package com.calsazo.education;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResultParseRunnable implements Runnable {
    final ResultActivity activity;
    final JSONArray array;
    final int type;

    ResultParseRunnable(ResultActivity activity, JSONArray array, int type) {
        super();
        this.activity = activity;
        this.array = array;
        this.type = type;
    }

    public final void run() {
        try {
            String joinedIds = "";
            StringBuilder sb = new StringBuilder();
            int length = this.array.length();
            HashMap resultItemMap = new HashMap();
            for (int idx = 0; idx < length; ++idx) {
                ResultItem item = new ResultItem(this.activity);
                JSONObject jsonObject = this.array.getJSONObject(idx);
                // Each item's title takes the JSON id and its id takes teacherName. The title is
                // both appended to the list and used as the map key, so a repeated id appears
                // twice in the list but keeps only its last item in the map.
                item.level = jsonObject.getInt("type");
                item.title = jsonObject.getString("id");
                sb.append(item.title).append(",");
                item.id = jsonObject.getString("teacherName");
                resultItemMap.put(item.title, item);
            }
            // 去掉末尾多余的逗号
            if (sb.length() > 0) {
                // For ids a and b the builder holds "a,b," and this gives "a,b". An empty array
                // skips this step and still calls loadAudioExercises with length 0.
                joinedIds = sb.substring(0, sb.length() - 1);
            }
            ResultActivity.loadAudioExercises(this.activity, length, joinedIds, resultItemMap, this.type);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }

}
