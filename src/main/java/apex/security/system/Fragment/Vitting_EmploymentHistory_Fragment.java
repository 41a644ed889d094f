/*
 * Shows the job-history entries held in the host activity's `v` object as a table of six rows per
 * entry, and lets the user add, edit or delete entries. Add and edit open an AddHistoryDialog
 * tagged "history", and dismissing that dialog rebuilds the table. Delete asks for confirmation,
 * stores the entry's position in currentJobIndex and posts the entry's ID to a web service. The
 * reply comes back through updateViews, which removes the entry locally when the status is "true"
 * and then rebuilds the table. A spinner is shown before the request and is dismissed in both
 * web-service callbacks.
 */
package apex.security.system.Fragment;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.dialog.AddHistoryDialog;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Vitting_EmploymentHistory_Fragment extends Fragment implements View.OnClickListener ,  UpdateInterface {
    View view;
    TableLayout tblhistory;
    TableRow line;
    /**
     * Its minimum height is recomputed by updateUI so that it fits the generated rows, and it is
     * reset to 0 before each rebuild.
     */
    TableRow employment_row;
    ImageButton btn_Add_History;
    /**
     * Only one spinner is kept at a time, because showProgress dismisses the previous one before
     * it creates a new one.
     */
    ProgressDialog progress;
    /**
     * Position of the entry whose delete is pending. It is set in the confirm handler and read
     * both when the request is built and when the reply removes the entry, so it must not change
     * between the two.
     */
    int currentJobIndex;
    public Vitting_EmploymentHistory_Fragment() {
        // Required empty public constructor
    }

    /**
     * The views must be looked up before updateUI runs, since updateUI clears tblhistory and
     * resizes employment_row.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.vitting_jobhistory_fragment, container, false);
        tblhistory = (TableLayout) view.findViewById(R.id.tblhistory);
        btn_Add_History = (ImageButton) view.findViewById(R.id.img_add);
        employment_row=(TableRow)view.findViewById(R.id.employment_row);
        line=(TableRow)view.findViewById(R.id.line);
        btn_Add_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 instead of a list position, while the edit icons pass positions 0..n-1
                // through onClick.
                showHistoryDialog(-1);
            }
        });
        updateUI();
        return view;
    }

    /**
     * Rebuilds the whole table from jobHistoriesList, giving each entry six rows: title with an
     * edit icon, organization name with a delete icon, location, reason, start date and end date.
     * It is called on creation, after the history dialog is dismissed and after a delete succeeds.
     */
    void updateUI()
    {
        // Clearing first lets repeated calls rebuild the table without duplicating rows, and
        // resetting the height lets an emptied list shrink back.
        tblhistory.removeAllViews();
        employment_row.setMinimumHeight(0);
        // With no v there is nothing to list.
        if (((Activity_Vitting)getActivity()).v == null) {
            return;
        }
        // Grows by 28 dp for each generated row, so each entry adds 168 dp.
        int hight=0;
        TableRow.LayoutParams para = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        float scale = getContext().getResources().getDisplayMetrics().density;
        for(int i=0;i<((Activity_Vitting)getActivity()).v.jobHistoriesList.size();i++)
        {
            TableRow tr = new TableRow(getActivity());
            tr.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            tr.setLayoutParams(para);
            TextView titleLabel = new TextView(getActivity());
            titleLabel.setText("Title");
            titleLabel.setTypeface(null, Typeface.BOLD);
            titleLabel.setPadding(2, 0, 10, 5);
            titleLabel.setTextColor(Color.BLACK);
            titleLabel.setTypeface(null, Typeface.BOLD);
            TableRow.LayoutParams lp = new TableRow.LayoutParams();
            lp.gravity = Gravity.BOTTOM;
            titleLabel.setLayoutParams(lp);
            tr.addView(titleLabel);
            TextView titleValue = new TextView(getActivity());
            titleValue.setText(((Activity_Vitting)getActivity()).v.jobHistoriesList.get(i).JobTitle);
            titleValue.setTextColor(Color.GRAY);
            TableRow.LayoutParams lp1 = new TableRow.LayoutParams();
            lp1.gravity = Gravity.BOTTOM;
            titleValue.setLayoutParams(lp1);
            tr.addView(titleValue);
            ImageView img=new ImageView(getActivity());
            img.setImageResource(R.mipmap.edit_experience_btn);
            // The view id carries the entry's position, and onClick compares it against the list
            // indexes to find which entry to edit.
            img.setId(i);
            img.setOnClickListener(this);
            tr.addView(img);
            tblhistory.addView(tr, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // The total keeps growing across entries. For example, two entries at density 1.5 give
            // (336 + 10) * 1.5 + 0.5 = 519.5, which becomes 519 px.
            hight+=28;
            TableRow tr1 = new TableRow(getActivity());
            tr1.setLayoutParams(para);
            TextView orgNameLabel = new TextView(getActivity());
            orgNameLabel.setText("Organization name");
            orgNameLabel.setTypeface(null, Typeface.BOLD);
            orgNameLabel.setPadding(2, 0, 10, 5);
            orgNameLabel.setTextColor(Color.BLACK);
            orgNameLabel.setTypeface(null, Typeface.BOLD);
            tr1.addView(orgNameLabel);
            TextView orgNameValue = new TextView(getActivity());
            orgNameValue.setText(((Activity_Vitting)getActivity()).v.jobHistoriesList.get(i).OrginizationName);
            orgNameValue.setTextColor(Color.GRAY);
            tr1.addView(orgNameValue);
            ImageView delete=new ImageView(getActivity());
            delete.setImageResource(R.mipmap.appex_del_icon);
            // The 1000 offset keeps delete ids apart from edit ids. For example, the third entry's
            // delete icon gets id 1002.
            delete.setId(i+1000);
            delete.setOnClickListener(this);
            tr1.addView(delete);
            tblhistory.addView(tr1, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            hight+=28;
            TableRow tr2 = new TableRow(getActivity());
            tr2.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            TextView orgLocationLabel = new TextView(getActivity());
            orgLocationLabel.setText("Organization loc");
            orgLocationLabel.setTypeface(null, Typeface.BOLD);
            orgLocationLabel.setPadding(2, 0, 10, 25);
            orgLocationLabel.setTextColor(Color.BLACK);
            orgLocationLabel.setTypeface(null, Typeface.BOLD);
            tr2.addView(orgLocationLabel);
            TextView orgLocationValue = new TextView(getActivity());
            orgLocationValue.setText(((Activity_Vitting)getActivity()).v.jobHistoriesList.get(i).OrginizationLocation);
            orgLocationValue.setTextColor(Color.GRAY);
            tr2.addView(orgLocationValue);
            tblhistory.addView(tr2, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            hight+=28;
            TableRow tr3 = new TableRow(getActivity());
            tr3.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            TextView reasonLabel = new TextView(getActivity());
            reasonLabel.setText("Reason for leaving");
            reasonLabel.setTypeface(null, Typeface.BOLD);
            reasonLabel.setPadding(2, 0, 10, 25);
            reasonLabel.setTextColor(Color.BLACK);
            reasonLabel.setTypeface(null, Typeface.BOLD);
            tr3.addView(reasonLabel);
            TextView reasonValue = new TextView(getActivity());
            reasonValue.setText(((Activity_Vitting)getActivity()).v.jobHistoriesList.get(i).ReasonoForLeaving);
            reasonValue.setTextColor(Color.GRAY);
            tr3.addView(reasonValue);
            tblhistory.addView(tr3, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            hight+=28;
            TableRow tr4 = new TableRow(getActivity());
            tr4.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            TextView startLabel = new TextView(getActivity());
            startLabel.setText("Started");
            startLabel.setTypeface(null, Typeface.BOLD);
            startLabel.setPadding(2, 0, 10, 25);
            startLabel.setTextColor(Color.BLACK);
            startLabel.setTypeface(null, Typeface.BOLD);
            tr4.addView(startLabel);
            TextView startValue = new TextView(getActivity());
            startValue.setText(((Activity_Vitting)getActivity()).v.jobHistoriesList.get(i).StartDate);
            startValue.setTextColor(Color.GRAY);
            tr4.addView(startValue);
            tblhistory.addView(tr4, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            hight+=28;
            TableRow tr5 = new TableRow(getActivity());
            tr5.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            TextView endLabel = new TextView(getActivity());
            endLabel.setText("Ended");
            endLabel.setTypeface(null, Typeface.BOLD);
            endLabel.setPadding(2, 0, 10, 25);
            endLabel.setTextColor(Color.BLACK);
            endLabel.setTypeface(null, Typeface.BOLD);
            tr5.addView(endLabel);
            TextView endValue = new TextView(getActivity());
            endValue.setText(((Activity_Vitting)getActivity()).v.jobHistoriesList.get(i).EndDate);
            endValue.setTextColor(Color.GRAY);
            tr5.addView(endValue);
            tblhistory.addView(tr5, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            hight+=28;
            scale = getContext().getResources().getDisplayMetrics().density;
            // Converts dp to pixels with rounding, for example one entry at density 2.0 gives (168
            // + 10) * 2 + 0.5 = 356.5, truncated to 356 px. The value is recomputed on every pass,
            // so the last entry's total is what sticks. With no entry it stays at the 0 set above.
            int pixels = (int) ((hight+10) * scale + 0.5f);
            employment_row.setMinimumHeight(pixels);
        }
    }
    /**
     * Scans every index and matches the tapped view's id against i for edit or i + 1000 for
     * delete. For example, id 1002 matches at i = 2 and opens the delete confirmation for that
     * entry, while an id that matches nothing does nothing.
     */
    @Override
    public void onClick(View v) {
        for(int i=0;i<((Activity_Vitting)getActivity()).v.jobHistoriesList.size();i++) {
            if (v.getId() == i) {
                showHistoryDialog(i);
            }
            else if(v.getId()==(i+1000))
            {
                ShowDilog(i);
            }
        }
    }
    /**
     * The position is captured in a final variable, and currentJobIndex is written only on YES, so
     * choosing NO leaves any earlier state untouched.
     */
    private void ShowDilog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This must be set before DeleteJobOnserver, which reads it to pick the ID to
                // send.
                currentJobIndex=index;
                DeleteJobOnserver();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    void showHistoryDialog(int Index) {

        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        // The lookup uses the activity's platform fragment manager, so the dialog lives there and
        // not in this support fragment's manager.
        android.app.Fragment prev = getActivity().getFragmentManager().findFragmentByTag("history");
        if (prev != null) {
            ft.remove(prev);
        }
        AddHistoryDialog newFragment = AddHistoryDialog.newInstance(Index);
        newFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The table is rebuilt on every dismissal, whether or not the dialog changed the
                // list.
                updateUI();
            }
        });
        newFragment.show(ft, "history");
    }
    /**
     * Sends a single "id" field holding the pending entry's ID to the delete endpoint under
     * Utility.url. Because this fragment is passed as the callback, the result arrives in
     * updateViews or cancelPrograss.
     */
    void DeleteJobOnserver()
    {
        showProgress();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", ((Activity_Vitting) getActivity()).v.jobHistoriesList.get(currentJobIndex).ID);
        WebService servic = new WebService(getActivity(), this, map, Utility.url + "freelancer_delete_employment_history_service.php");
        servic.getData();
    }
    /**
     * The dialog cannot be cancelled, so it blocks input until one of the web-service callbacks
     * dismisses it.
     */
    void showProgress() {
        cancelProgress();
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();

    }
    /**
     * The null check covers the case where no request has been made yet.
     */
    void cancelProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }
    /**
     * Removes the entry at currentJobIndex only when the "status" string equals "true". A null
     * reply, any other status, or a missing key (whose JSONException is printed) leaves the list
     * unchanged. The spinner is dismissed first in every case.
     */
    @Override
    public void updateViews(JSONObject obj) {
        cancelProgress();
        if (obj != null) {
            try {
                if (obj.getString("status").equals("true")) {
                    ((Activity_Vitting) getActivity()).v.jobHistoriesList.remove(currentJobIndex);
                    updateUI();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The other web-service callback only hides the spinner and leaves the list and table as they
     * were.
     */
    @Override
    public void cancelPrograss() {
        cancelProgress();
    }
}
