/*
 * Shows a freelancer's skills in one of two lists, and lets them switch to an edit list, tick
 * skills and save the selection to the server. The boolean toggle picks the mode. False shows the
 * read-only SkillsList and true shows EditSkillList, and the mode decides which list a fetch
 * fills, which endpoint is called and which adapter updateUI rebuilds. Requests go through
 * WebService, which reports back to updateViews or cancelPrograss. isUpdate is set by
 * saveSkillOnServer and cleared by getDataFromServer, and it tells updateViews whether a reply is
 * a save result or a skill list. Every request sends the first entry of the stored user array as
 * freelancer_id.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import apex.security.system.R;
import apex.security.system.adapter.EditSkillsAdapter;
import apex.security.system.adapter.SkillAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Skill;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Skills_Fragment extends Fragment implements UpdateInterface,Serializable {
    View view;
    ListView SkillsList, EditSkillList;
    ImageButton btn_saveSkill;

    /**
     * ListSkill backs the view-mode list. ListEditSkill holds every skill with its selected flag
     * and ID, and after a successful save the view list is rebuilt from it.
     */
    ArrayList<Skill> ListSkill, ListEditSkill;

    /**
     * True while the pending request is a save, so updateViews reads its reply as a status-only
     * update response instead of a skill list.
     */
    boolean isUpdate = false;

    ProgressDialog progress;
    SharedPreferences pref;
    SkillAdapter skillAdapter;
    EditSkillsAdapter editSkillAdapter;
    ImageView header;
    /**
     * True means edit mode. onCreateView resets it to false, so every new view starts in view
     * mode.
     */
    boolean toggle = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.skills_fragment, container, false);
        toggle = false;
        SkillsList = (ListView) view.findViewById(R.id.skill_list);
        EditSkillList = (ListView) view.findViewById(R.id.edit_skill_list);
        btn_saveSkill = (ImageButton) view.findViewById(R.id.btn_save_skill);
        header = (ImageView) view.findViewById(R.id.header_image);

        ListSkill = new ArrayList<>();
        ListEditSkill = new ArrayList<>();
        btn_saveSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a press made in edit mode saves, so the same button works as Edit and then
                // as Save.
                if (toggle) {
                    saveSkillOnServer();
                }

                toggle =  toggle == true ? false : true;

                toggleView(toggle);
                if (toggle) {
                    // The edit list is fetched only the first time edit mode is entered. Later
                    // entries reuse ListEditSkill as it was left, ticks included.
                    if (ListEditSkill == null || ListEditSkill.size() == 0) {
                        getDataFromServer();
                    }
                }
                updateUI();
            }
        });
        EditSkillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a row flips that skill's selection. The adapter only needs notifying
                // because it holds ListEditSkill itself.
                ListEditSkill.get(position).setIsSelected(ListEditSkill.get(position).isSelected() == true ? false : true);

                if (editSkillAdapter != null) {
                    editSkillAdapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }


    @Override
    public void updateViews(JSONObject obj) {

        try {
            progress.dismiss();
            Log.i("SkillResponse", obj.toString());

            if (isUpdate == false) {

                if (obj.getString("status").equals("true")) {
                    JSONArray dataArray = obj.getJSONArray("data");
                    // The mode at reply time decides which list the returned rows replace.
                    if (toggle == false) {
                        ListSkill.clear();
                    } else {
                        ListEditSkill.clear();
                    }
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        Skill skill = new Skill();

                        skill.setName(dataObj.getString("skill_name"));
                        skill.setIsSelected(dataObj.getString("fid") == "null" ? false : true);
                        if (toggle == false) {
                            ListSkill.add(skill);
                        } else {

                            // Only edit-mode rows store skill_id, parsed to an int, because
                            // saveSkillOnServer posts these IDs.
                            skill.setID(dataObj.getString("skill_id") == "null" ? 0 : Integer.parseInt(dataObj.getString("skill_id")));
                            ListEditSkill.add(skill);
                        }
                    }
                    updateUI();
                } else {
                    Utility.showToast(getActivity(), "Failed to get Data .. Please check your Internet Connection", getResources().getDrawable(R.mipmap.network_fail), 2);
                }
            } else {
                Log.i("UpdateResponse", obj.toString());
                if (obj.getString("status").equals("true")) {
                    // A successful save rebuilds the view list from the ticked edit rows without a
                    // new fetch. For example, rows A (ticked), B and C (ticked) leave ListSkill as
                    // A, C.
                    ListSkill.clear();
                    for (int i = 0; i < ListEditSkill.size(); i++) {
                        if (ListEditSkill.get(i).isSelected() == true) {
                            ListSkill.add(ListEditSkill.get(i));
                        }
                    }
                    updateUI();
                }  else {
                    Utility.showToast(getActivity(), "Error while updating Location", getResources().getDrawable(R.mipmap.fail), 2);
                }
            }
        } catch (Exception ex) {
            // Any JSON or parse error is only logged, and the lists and screen stay as they were.
            Utility.logCatMsg(ex.getMessage());
        }

    }

    private void saveSkillOnServer() {
        isUpdate = true;
        pref = new SharedPreferences(getActivity());
        String data[] = pref.getUser();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("freelancer_id", data[0]);
        String ids="";
        // Builds a comma list of ticked IDs. Ticked IDs 3 and 7 give "3,7,", and the trim below
        // leaves "3,7". With nothing ticked, an empty string is posted.
        for(int i=0;i<ListEditSkill.size();i++){
            if(ListEditSkill.get(i).isSelected() == true){
                ids += ListEditSkill.get(i).getID()+",";
            }
        }
        if(ids.length()>0){
            ids = ids.substring(0,ids.length()-1);
        }
        Log.i("skill",ids);
        postData.put("skill", ids);

        Utility.logCatMsg(data[0]);
        String path = Utility.url + "freelancer_update_skills_service.php";

        WebService update = new WebService(getActivity(), this, postData, path);

        update.getData();
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();


    }

    /**
     * Changes visuals only: the button background, the header image and which list is visible. The
     * lists' data is untouched.
     */
    public  void toggleView(boolean isToggle){
        if(isToggle){
            btn_saveSkill.setBackgroundDrawable(getResources().getDrawable(R.drawable.save_selected_skill_bg));
            header.setImageDrawable(getResources().getDrawable(R.mipmap.edit_skills));
            EditSkillList.setVisibility(View.VISIBLE);
            SkillsList.setVisibility(View.GONE);
        }else {
            btn_saveSkill.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_location_btn_bg));
            header.setImageDrawable(getResources().getDrawable(R.mipmap.skillstitle_xhdpi));
            EditSkillList.setVisibility(View.GONE);
            SkillsList.setVisibility(View.VISIBLE);
        }
    }

    private void getDataFromServer() {
        isUpdate = false;
        pref = new SharedPreferences(getActivity());
        String data[] = pref.getUser();
        HashMap<String, String> postData = new HashMap<>();
        postData.put("freelancer_id", data[0]);
        Utility.logCatMsg(data[0]);
        String path;

        // View mode calls the view service. Edit mode calls the edit service, whose rows carry
        // skill_id.
        if (toggle == false) {
            path = Utility.url + "freelancer_view_skills_service.php";

        } else {
            path = Utility.url + "freelancer_edit_skills_service.php";
        }
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();

        WebService service = new WebService(getActivity(), this, postData, path);

        service.getData();


    }


    /**
     * Builds a fresh adapter on every call, and only for the list of the current mode.
     */
    private void updateUI() {
        if (toggle == false) {
            skillAdapter = new SkillAdapter(getActivity(), ListSkill);
            SkillsList.setAdapter(skillAdapter);
        } else {
            editSkillAdapter = new EditSkillsAdapter(getActivity(), ListEditSkill);
            EditSkillList.setAdapter(editSkillAdapter);
        }
    }


    @Override
    public void cancelPrograss() {
        if (progress != null)
            progress.dismiss();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the current mode's list is fetched again.
        if (isVisibleToUser) {
            getDataFromServer();
        }
    }

    /**
     * Restores the lists only when both the skill and editskill entries exist. It copies their
     * items into the existing lists, so adapters already holding those lists still see them.
     */
    private void retriveInstantState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getSerializable("skill") != null && bundle.getSerializable("editskill") != null) {
                ListSkill.clear();
                ListSkill.addAll((ArrayList<Skill>) bundle.getSerializable("skill"));
                ListEditSkill.clear();
                ListEditSkill.addAll((ArrayList<Skill>) bundle.getSerializable("editskill"));
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When this page gains menu visibility, it marks the skill tab through the static
        // Work_Prefrence_Fragment.setTabIconBg.
        if(menuVisible){
            Work_Prefrence_Fragment.setTabIconBg(Utility.SKILL);
        }
    }
}
