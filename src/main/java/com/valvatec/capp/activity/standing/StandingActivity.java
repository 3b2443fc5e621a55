/*
 * Keeps the camera's standing list in mStandingList, which is also the backing list of the
 * ListView's adapter. init loads it from the camera and enables Add only once a reply parses. Each
 * add or delete edits that same list, refreshes the adapter and then sends the whole list back.
 * The two dialogs are kept in fields so onDestroy can close any that is still open.
 */
package com.valvatec.capp.activity.standing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.setting.dialog.DialogInputText;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.dialog.DialogNormal;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.http.HttpCallBack;
import com.valvatec.capp.http.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The task manager of the live view: the camera's standing list (the places or equipment to
 * inspect), read with getStandingList and written back whole with setStandingList after each
 * change. The list travels as a JSON array of names in the string value "standing_list". Add
 * asks for a name; tapping an entry offers to delete it.
 */
public class StandingActivity extends BaseActivity {
    private static final String TAG = "StandingActivity";
    /** Key of the list (a JSON array of names, as text) in the request and the reply. */
    public static final String KEY_STANDING_LIST = "standing_list";

    private Context mContext;
    private TextView mBack;
    private TextView mAdd;
    private TextView mStatus;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * The adapter is built over this exact instance, so it is refilled in place rather than
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private final List<String> mStandingList = new ArrayList<>();
    private DialogInputText mInputDialog;
    private DialogNormal mDeleteDialog;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_standing);
        mContext = this;
    }

    @Override
    protected void init() {
        mBack = findViewById(R.id.standing_back);
        mAdd = findViewById(R.id.standing_add);
        mStatus = findViewById(R.id.standing_status);
        mListView = findViewById(R.id.standing_list);
        mAdapter = new ArrayAdapter<>(mContext, R.layout.item_standing, R.id.standing_item_name, mStandingList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
            }
        });
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        // Nothing can be changed before the camera's list is known.
        mAdd.setEnabled(false);
        // Runs last, after the adapter and click listeners are in place, so a reply can fill the
        // list at once.
        loadStandingList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.standing_back:
                finish();
                break;
            case R.id.standing_add:
                showAddDialog();
                break;
        }
    }

    private void loadStandingList() {
        mStatus.setText(R.string.standing_loading);
        HttpManager.getInstance().sendJsonData(HttpApiUrl.GET_STANDINGLIST, null, new HttpCallBack() {
            @Override
            public void onFailure(Call call, Exception e) {
                mStatus.setText(R.string.standing_load_fail);
            }

            @Override
            public void onResponse(String result) {
                try {
                    List<String> list = parseStandingList(result);
                    // Clearing and refilling keeps the adapter bound to the same list; assigning a
                    // new list would leave the adapter showing the old one.
                    mStandingList.clear();
                    mStandingList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // A failed request or a reply that does not parse leaves Add disabled, so a
                    // partly known list is never written back over the camera's.
                    mAdd.setEnabled(true);
                    showCount();
                } catch (JSONException e) {
                    mStatus.setText(R.string.standing_load_fail);
                }
            }
        });
    }

    /**
     * The names in a reply {"retcode":"0","message":{"standing_list":"[...]"}}. The message may
     * also come as JSON text, and the list as an array; no list means an empty one.
     */
    static List<String> parseStandingList(String result) throws JSONException {
        JSONObject reply = new JSONObject(result);
        // A retcode other than "0" throws JSONException, so loadStandingList reports it as a load
        // failure.
        if (!"0".equals(reply.optString("retcode"))) {
            throw new JSONException("retcode " + reply.optString("retcode"));
        }
        Object message = reply.opt("message");
        JSONObject messageObject = message instanceof JSONObject ? (JSONObject) message
                : new JSONObject(message == null || message.toString().isEmpty() ? "{}" : message.toString());
        List<String> list = new ArrayList<>();
        Object value = messageObject.opt(KEY_STANDING_LIST);
        if (value == null) {
            return list;
        }
        // For example, a message of {"standing_list":"[\"A\",\"B\"]"} gives the text
        // [\"A\",\"B\"], which is parsed again into an array and returns A and B.
        JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** Sends the whole list to the camera. */
    private void saveStandingList() {
        // The count is updated before the reply arrives, so it always matches the local list.
        showCount();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The array is sent as its text, for example ["Pump 1","Valve"], matching the string form
        // parseStandingList accepts.
        params.put(KEY_STANDING_LIST, new JSONArray(mStandingList).toString());
        HttpManager.getInstance().sendJsonData(HttpApiUrl.SET_STANDINGLIST, params, new HttpCallBack() {
            @Override
            public void onFailure(Call call, Exception e) {
                showToast(R.string.standing_save_fail);
            }

            @Override
            public void onResponse(String result) {
                try {
                    // A reply whose retcode is not "0", or one that does not parse, only shows a
                    // toast; the local list keeps the change.
                    if (!"0".equals(new JSONObject(result).optString("retcode"))) {
                        showToast(R.string.standing_save_fail);
                    }
                } catch (JSONException e) {
                    showToast(R.string.standing_save_fail);
                }
            }
        });
    }

    private void showCount() {
        mStatus.setText(mStandingList.isEmpty() ? getString(R.string.standing_empty)
                : getString(R.string.standing_count, mStandingList.size()));
    }

    private void showAddDialog() {
        mInputDialog = new DialogInputText(getString(R.string.standing_add_title),
                getString(R.string.standing_add_tip), "", mContext);
        mInputDialog.show(new DialogInputText.DialogInputTextClickListener() {
            @Override
            public void onDialogInputTextOkBtnClick() {
                // getText trims, so a name made only of spaces counts as empty, and " A " matches
                // an existing "A".
                String name = mInputDialog.getText();
                // An empty or repeated name keeps the dialog open.
                if (name.isEmpty()) {
                    showToast(R.string.standing_name_empty);
                    return;
                }
                if (mStandingList.contains(name)) {
                    showToast(R.string.standing_name_exists);
                    return;
                }
                // The dialog is closed only once the name passes both checks.
                mInputDialog.dismiss();
                mStandingList.add(name);
                mAdapter.notifyDataSetChanged();
                saveStandingList();
            }

            @Override
            public void onDialogInputTextCancelBtnClick() {
            }
        });
        mInputDialog.setHint(getString(R.string.standing_name_hint));
    }

    private void showDeleteDialog(final int position) {
        // The name is taken when the dialog opens, and OK removes it by name rather than by
        // position.
        final String name = mStandingList.get(position);
        mDeleteDialog = new DialogNormal(getString(R.string.standing_delete_title),
                getString(R.string.standing_delete_content, name), mContext);
        mDeleteDialog.show(new DialogNormal.DialogNormalClickListener() {
            @Override
            public void onDialogNormalOkBtnClick() {
                // If the name is no longer in the list, nothing is refreshed or sent; if it
                // appears twice, only the first entry is removed.
                if (mStandingList.remove(name)) {
                    mAdapter.notifyDataSetChanged();
                    saveStandingList();
                }
            }

            @Override
            public void onDialogNormalCancelBtnClick() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both fields keep the last dialog of each kind, so any still showing is closed before the
        // activity ends.
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        super.onDestroy();
    }
}
