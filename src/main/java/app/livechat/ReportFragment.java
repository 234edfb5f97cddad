/*
 * Lets the user report the current video. It fetches report categories from the server, shows one
 * row with a checkbox per category, keeps at most one box checked, and on Apply asks for
 * confirmation before posting the category and a free-text reason. categories and checkBoxes are
 * parallel lists matched by index, filled by CategoryLoadTask and buildReportItems. rootView is
 * kept across view creations and reattached; init rebinds listeners each time but fetches only
 * while categories is empty. A successful post hides layout_page1 and shows layout_page2.
 */
package app.livechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.util.AppState;
import app.util.Utilities;
import tw.com.velmedor.sdk.R;

public class ReportFragment extends Fragment implements View.OnClickListener {
    /**
     * ReportSubmitTask logs under this tag, while CategoryLoadTask declares its own.
     */
    public String TAG = "i";
    public View rootView = null;
    public ViewGroup layout_items, layout_page1, layout_page2;
    public ImageView img_back;
    /**
     * Checkbox i belongs to categories.get(i); buildReportItems keeps both lists in the same
     * order.
     */
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    public ArrayList<ReportCategory> categories = new ArrayList<>();
    public EditText edittext;
    /**
     * Holds the id of the last clicked box. It stays empty until a box is clicked and is sent as
     * report_type.
     */
    public String selectedReportId = "";

    /**
     * Static accessors used by the inner tasks. refreshItems shows a row for every category now
     * in the list.
     */
    public static void refreshItems(ReportFragment fragment) {
        fragment.buildReportItems();
    }

    public static ViewGroup getLayoutPage1(ReportFragment fragment) {
        return fragment.layout_page1;
    }

    public static ViewGroup getLayoutPage2(ReportFragment fragment) {
        return fragment.layout_page2;
    }

    /**
     * Replaces the rows in layout_items with one per category, then binds a click listener to
     * every checkbox.
     */
    public final void buildReportItems() {
        // Both are cleared before rebuilding, so a reload leaves no old rows or stale checkboxes
        // that would break the index match with categories.
        layout_items.removeAllViews();
        checkBoxes.clear();

        for (int i = 0; i < categories.size(); i++) {
            // addReportRow appends the new checkbox to checkBoxes, so after this loop checkbox i
            // is the row for category i.
            addReportRow(categories.get(i).reportName);
        }

        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only one category can be checked at a time
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        CheckBox checkBox = checkBoxes.get(i);
                        // The clicked box has already toggled itself, so clicking a checked box
                        // unchecks it. selectedReportId still takes that box's id, and Apply then
                        // finds no box checked.
                        if (checkBox != view) checkBox.setChecked(false);
                        else {
                            // The size check yields an empty id instead of throwing if the two
                            // lists ever differ in length.
                            selectedReportId = (categories.size()>i)?categories.get(i).reportId:"";
                            Utilities.logError(TAG, "report_id=" + selectedReportId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before sending. The dialog can't be dismissed by back or an outside
     * tap, only by Yes or No.
     */
    public final void showReportDialog(String videoId, String report_id, String msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.report_word)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The task gets the activity at click time and uses it later for the
                        // failure string and the toast.
                        new ReportSubmitTask(getActivity(), videoId, report_id, msg).execute();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Fetches categories for AppState.language. loaded is filled on the background thread; it
     * takes the list's place and rows are built in onPostExecute on the UI thread.
     */
    class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        public String TAG = CategoryLoadTask.class.getSimpleName();
        public InputStream inputStream;
        public String message;
        public boolean status;
        /**
         * Filled off the UI thread and copied into categories only in onPostExecute, so the list
         * the rows read from is changed only on the UI thread.
         */
        public ArrayList<ReportCategory> loaded = new ArrayList<>();

        public CategoryLoadTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Fields are reset so that an exception before the status read leaves status false and
            // nothing is shown.
            inputStream = null;
            message = "";
            status = false;

            try {
                // default HttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The endpoint is AppState.LOCAL followed by the report-categories path resource;
                // getResources needs the fragment attached.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + getResources().getString(R.string.api_app_report_cats));
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("lang", AppState.language));

                httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                String respond = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError(TAG, respond);


                JSONObject jObject = new JSONObject(respond);
                // A missing or non-boolean status throws, which the catch below logs, leaving
                // status false.
                status = jObject.getBoolean("status");

                if (status) {
                    // "data" maps report ids to category names
                    JSONObject data = jObject.getJSONObject("data");

                    // Each key becomes one category. For example, data {"3":"Spam"} yields
                    // ReportCategory("3", "Spam"), shown as a row reading Spam whose id is 3.
                    Iterator<String> it = data.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String type = data.getString(key);

                        Utilities.logError(TAG, "report_id=" + key + ",report_type=" + type);
                        loaded.add(new ReportCategory(key, type));
                    }
                }

            } catch (Exception e) {
                // An exception after status was read as true leaves status true, so onPostExecute
                // still shows the categories added so far.
                Utilities.logError("HttpPost error", e.toString());
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Replaced only after a successful status. On failure the list stays as it was, and
            // init() loads again the next time the view is created while it is empty.
            if (status) {
                categories.clear();
                categories.addAll(loaded);
                refreshItems(ReportFragment.this);
            }


        }
    }

    /**
     * Builds one row and appends it to layout_items. The row is a RelativeLayout with 10dp side
     * margins and a 40dp minimum height, holding the category text, a right-aligned checkbox and a
     * 1dp divider. It must be called in categories order, since the checkbox goes to the end of
     * checkBoxes.
     */
    public void addReportRow(String category) {
        Activity activity = getActivity();


        RelativeLayout layout_item = new RelativeLayout(activity);
        ViewGroup.MarginLayoutParams params_item = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_item.setMarginStart(dpToPx(10));
        params_item.setMarginEnd(dpToPx(10));
        layout_item.setLayoutParams(params_item);
        layout_item.setBackgroundColor(activity.getResources().getColor(R.color.white_text));
        layout_item.setMinimumHeight(dpToPx(40));


        TextView text_item = new TextView(activity);
        RelativeLayout.LayoutParams params_text_item = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_text_item.addRule(RelativeLayout.CENTER_VERTICAL);
        text_item.setPadding(0, 0, dpToPx(20), 0);
        text_item.setLayoutParams(params_text_item);
        // The one-argument setTextSize takes scaled pixels, so 16 follows the user's font size
        // setting.
        text_item.setTextSize(16);
        text_item.setText(category);
        layout_item.addView(text_item);

        CheckBox checkBox = new CheckBox(activity);
        RelativeLayout.LayoutParams params_checked_img = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_checked_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkBox.setLayoutParams(params_checked_img);

        checkBoxes.add(checkBox);

        layout_item.addView(checkBox);

        View view_line = new View(activity);
        // With no RelativeLayout rule, the divider sits at the row's top-left and spans the full
        // width.
        ViewGroup.MarginLayoutParams params_line = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1));
        view_line.setLayoutParams(params_line);
        view_line.setBackgroundColor(Color.parseColor("#dfdfdf"));

        layout_item.addView(view_line);

        layout_items.addView(layout_item);
    }


    /**
     * Converts density-independent pixels to pixels and truncates: at density 2.0, 10dp gives
     * 20px; at density 1.5, 1dp gives 1.5, cut to 1px. Needs the fragment attached to an activity.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Binds rootView's views on every view creation. Apply, close and back all go to onClick, and
     * the hardware back key is turned into a click on the back image.
     */
    public void init() {
        layout_items = rootView.findViewById(R.id.layout_items);

        layout_page1 = rootView.findViewById(R.id.layout_page1);
        layout_page2 = rootView.findViewById(R.id.layout_page2);
        View view = rootView.findViewById(R.id.text_apply);
        view.setOnClickListener(this);

        view = rootView.findViewById(R.id.img_report_close);
        view.setOnClickListener(this);


        img_back = rootView.findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        edittext = rootView.findViewById(R.id.edittext);

        // rootView must be focusable and hold focus to receive key events through the
        // OnKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed; its key-up and all other keys pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        img_back.performClick();
                        return true;
                    } else
                        return false;
                } else return false;
            }
        });

        // Categories already loaded are kept, so re-creating the view doesn't fetch again. An
        // empty list, including one left by a failed fetch, triggers a new request.
        if(categories.size() ==0) (new CategoryLoadTask()).execute();
    }

    /**
     * Apply opens the confirm dialog only if at least one box is checked. Any other bound click
     * (close, back) returns to the main layout.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_apply) {
            // show dialog
            int checkCounts = 0;
            // Counts checked boxes; the single-check listener keeps this at 0 or 1 through clicks.
            for (int i = 0; i < checkBoxes.size(); i++) {
                CheckBox checkBox = checkBoxes.get(i);
                if (checkBox.isChecked()) {
                    checkCounts++;
                }
            }
            if (checkCounts > 0) {
                // Sends the current video id, the last clicked category id and the typed reason,
                // which may be empty.
                showReportDialog(AppState.videoId, selectedReportId, edittext.getText().toString());
            }
        } else
            LiveVideoFragment.get().showMainLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utilities.logError(TAG, "onCreateView");
        // rootView is reused across onCreateView calls. It is first removed from any old parent,
        // because a view that has a parent can't be added to another.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container.
            rootView = inflater.inflate(R.layout.activity_lorrevo_report, container, false);
        }

        // init runs on each creation, rebinding listeners to the reused views and requesting focus
        // again.
        init();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts the report, then shows the server's message. If the request or parsing fails, status
     * stays null, so the page doesn't switch, and message tells the user.
     */
    public class ReportSubmitTask extends AsyncTask<String, Void, String> {
        public Activity activity;
        public String videoId, reportType, reason;
        /**
         * status is kept as a string and compared with "true" in onPostExecute; it stays null if
         * the request or parsing fails.
         */
        public String status, message;
        public JSONObject jObject;

        public ReportSubmitTask(Activity _activity, String videoId, String reportType, String reason) {
            this.activity = _activity;
            this.videoId = videoId;
            this.reportType = reportType;
            this.reason = reason;
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // default HttpClient
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // This getString is the fragment's, so the fragment must still be attached when
                // the task runs.
                HttpPost httpPost = new HttpPost(AppState.LOCAL + getString(R.string.api_app_report_store));
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Form fields are the video id, the chosen category id, the free-text reason, and
                // the user's nickname, hash code and language from AppState.
                nameValuePairs.add(new BasicNameValuePair("report_vid_id", videoId));
                nameValuePairs.add(new BasicNameValuePair("report_type", reportType));
                nameValuePairs.add(new BasicNameValuePair("report_reason", reason));
                nameValuePairs.add(new BasicNameValuePair("report_nickname", AppState.nickname));
                nameValuePairs.add(new BasicNameValuePair("report_userhashcode", AppState.userHashcode));
                nameValuePairs.add(new BasicNameValuePair("lang", AppState.language));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                Utilities.logError(TAG, nameValuePairs.toString());
                HttpResponse httpResponse = FirebasePerfHttpClient.execute(httpClient, httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                String respond = EntityUtils.toString(httpEntity, HTTP.UTF_8);
                Utilities.logError("ReportStoreApi:", respond);
                jObject = new JSONObject(respond);
                // getString coerces a JSON boolean, so both true and "true" become "true".
                status = jObject.getString("status");
                message = jObject.getString("message");

            } catch (Exception e) {
                Utilities.logError("HttpPost error", e.toString());
                // Replaces any server message, while status keeps whatever was read before the
                // exception.
                message = activity.getString(R.string.send_fail);
            }

            return (null);
        }

        @Override
        public void onPostExecute(String result) {
            // Putting the literal first avoids a NullPointerException when status stayed null.
            if ("true".equals(status)) {
                //檢舉成功，更新UI
                getLayoutPage1(ReportFragment.this).setVisibility(View.GONE);
                getLayoutPage2(ReportFragment.this).setVisibility(View.VISIBLE);
            }
            // Shown on every outcome.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-static inner class. The constructor takes the id first and the name second, the
     * reverse of the field declaration order.
     */
    public class ReportCategory {
        public String reportName, reportId;

        public ReportCategory(String id, String name) {
            reportId = id;
            reportName = name;
        }
    }
}
