/*
 * Shows one row per icon pack, each with the back, home and recent icons at one index of three
 * parallel drawable arrays. A tap stores that row's index in the "com.navigation.bar" preferences
 * under "pref_IconPosition", the same file and key the navigation service reads to pick its icons.
 */
package com.milatra.customenavigation.homebackrecentbutton.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.milatra.customenavigation.homebackrecentbutton.R;
import com.milatra.customenavigation.homebackrecentbutton.activity.Navigation_Selection_Activity;

public class NavigationIconAdapter extends BaseAdapter {
    /**
     * Parallel arrays: row i uses element i of all three. Only the back array sets the row count,
     * so the home and recent arrays must be at least as long.
     */
    int[] backIconIds, homeIconIds, recentIconIds;
    Context context;
    private LayoutInflater inflater=null;
    /**
     * Editor on the same private preferences file the service opens; each tap writes through it
     * with apply.
     */
    final SharedPreferences.Editor editor ;
      public NavigationIconAdapter(Navigation_Selection_Activity activity, int[] Int_Images_back, int[] Int_Images_home, int[] Int_Images_recent){

      this.context= activity;
          backIconIds = Int_Images_back;
          homeIconIds = Int_Images_home;
          recentIconIds = Int_Images_recent;

          editor = context.getApplicationContext().getSharedPreferences("com.navigation.bar", Context.MODE_PRIVATE).edit();
          inflater = (LayoutInflater)context.
    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }
    @Override
    public int getCount() {
        return backIconIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rowView;
        rowView = inflater.inflate(R.layout.navigation_iteam_list_icn, null);
        holder.backIcon =rowView.findViewById(R.id.img_back);
        holder.backIcon.setImageResource(backIconIds[position]);
        holder.homeIcon =rowView.findViewById(R.id.img_home);
        holder.homeIcon.setImageResource(homeIconIds[position]);
        holder.recentIcon=rowView.findViewById(R.id.img_recent);
        holder.recentIcon.setImageResource(recentIconIds[position]);

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the zero-based index, while the toast shows it one-based, so
                        // position 0 reads "Icon Pack : 1". The service picks the new value up
                        // only when it next rebuilds its bar.
                        editor.putInt("pref_IconPosition",position).apply();
                        Toast.makeText(context,"You Choose Icon Pack : " + (position+1)+" \n Press Back to Apply..", Toast.LENGTH_LONG).show();
                    }
                });

        return rowView;
    }
     public class ViewHolder {
          ImageView backIcon;
         ImageView homeIcon;
         ImageView recentIcon;
    }
}
