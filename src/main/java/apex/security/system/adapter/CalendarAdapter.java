package apex.security.system.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apex.security.system.Fragment.Clander_Fragment;
import apex.security.system.R;
import apex.security.system.utils.CalendarCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Month grid, 7 columns, weeks starting on Sunday. day_string holds one yyyy-MM-dd per cell: the
 * end of the previous month, the month, then the start of the next month up to the week's end.
 * Available dates (status "1") are green, job dates get a bar, other-month days are grey.
 */
public class CalendarAdapter extends BaseAdapter {
    public static List<String> day_string;
    GregorianCalendar month;
    ArrayList<CalendarCollection> date_collection_arr, jobsDate_arr;
    LayoutInflater inflater;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The calendar and both lists are kept by reference, so the fragment's changes show after
     * refreshDays or notifyDataSetChanged.
     */
    public CalendarAdapter(Clander_Fragment fragment, Context context, GregorianCalendar month,
                           ArrayList<CalendarCollection> date_collection_arr, ArrayList<CalendarCollection> jobsDate_arr) {
        this.month = month;
        this.date_collection_arr = date_collection_arr;
        this.jobsDate_arr = jobsDate_arr;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        day_string = new ArrayList<String>();
        refreshDays();
    }

    public void refreshDays() {
        day_string.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(GregorianCalendar.DAY_OF_MONTH, 1);
        int lead = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        int cells = (lead + day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7;
        day.add(GregorianCalendar.DATE, -lead);
        for (int i = 0; i < cells; i++) {
            day_string.add(df.format(day.getTime()));
            day.add(GregorianCalendar.DATE, 1);
        }
    }

    @Override
    public int getCount() {
        return day_string.size();
    }

    @Override
    public Object getItem(int position) {
        return day_string.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.calendar_item, parent, false);
        setSelected(view, position);
        return view;
    }

    /**
     * Redraws the cell from the lists, so a tapped day shows its new status at once.
     */
    public void setSelected(View view, int position) {
        String date = day_string.get(position);
        TextView dayView = (TextView) view.findViewById(R.id.tv_date);
        dayView.setText(date.split("-")[2].replaceFirst("^0*", ""));
        boolean inMonth = date.startsWith(df.format(month.getTime()).substring(0, 8));
        if (!inMonth) {
            dayView.setTextColor(Color.LTGRAY);
            view.setBackgroundColor(Color.WHITE);
        } else if (hasDate(date_collection_arr, date)) {
            dayView.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.parseColor("#4CAF50"));
        } else {
            dayView.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.WHITE);
        }
        view.findViewById(R.id.view_job).setVisibility(inMonth && hasDate(jobsDate_arr, date) ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean hasDate(ArrayList<CalendarCollection> list, String date) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDate().equals(date) && "1".equals(list.get(i).getStatus())) {
                return true;
            }
        }
        return false;
    }
}
