/*
 * Lists the apps that can open a file: the fixed OpenAppChoice entries come first, then the
 * installed apps given as ResolveInfo, all in one list adapter. getItem and getView both split
 * positions at choices.size(). Rows reuse a ViewHolder2 kept in the view's tag.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.clouddisk.ChoiceopenFileAppActivity.OpenAppChoice;

import java.util.List;

public class OpenFileAppAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<ResolveInfo> resolveInfos;
    private List<OpenAppChoice> choices;
    private PackageManager packageManager;
    private Context context;

    public OpenFileAppAdapter(Context context, List<ResolveInfo> resolveinfos, List<OpenAppChoice>openApps) {
        this.resolveInfos = resolveinfos;
        this.context = context;
        this.choices = openApps;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }


    @Override
    public int getCount() {
        return choices.size()+resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // With 2 choices and 3 resolve infos the count is 5; position 1 gives choices.get(1), and
        // position 3 gives resolveInfos.get(3 - 2), which is index 1.
        return position <= choices.size()-1 ?
                choices.get(position):resolveInfos.get(position - choices.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            // The row is inflated without a parent, so the root's XML layout params are not
            // applied. The holder in the tag avoids repeating findViewById when a row is recycled.
            convertView = inflater.inflate(R.layout.activity_choiceopen_file_app_listitem, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.choicelist_icon);
            holder.label = (TextView) convertView.findViewById(R.id.choicelist_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder2) convertView.getTag();
        }
        if(position <= choices.size()-1){
            OpenAppChoice choice = (OpenAppChoice)getItem(position);
            // Fixed choices show a drawable resource, while installed apps load their icon and
            // label through PackageManager on every bind.
            holder.icon.setImageDrawable(context.getResources().getDrawable(choice.iconRes));
            holder.label.setText(normalizeLabel(choice.name));
        }else {
            holder.icon.setImageDrawable(((ResolveInfo)getItem(position)).loadIcon(packageManager));
            holder.label.setText(normalizeLabel((((ResolveInfo)getItem(position)).loadLabel(packageManager).toString())));
        }

        return convertView;

    }

    /**
     * Null becomes an empty string. A name that ends with one fixed browser label is cut down to
     * that label alone, and the result is then trimmed.
     */
    private String normalizeLabel(String name) {
        if(name==null)
            return "";
        if(name.endsWith("UC浏览器")) {
            name="UC浏览器";
        }
        String label = name.trim();
        return label;
    }

    class ViewHolder2 {
        ImageView icon;
        TextView label;
    }
}
