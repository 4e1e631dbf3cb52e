/*
 * Shows organisations as expandable groups, each listing that organisation's administrators with
 * name, phone and avatar, and lets the user call or text one. The constructor groups the flat
 * UidOrgInfo list by organisation name into orgUsers and copies the keys into orgNames, whose
 * index is the group position every getter uses. Each child row puts a Bundle with the phone and
 * an action type on its phone and message icons, and onClick, shared by all icons, reads that
 * Bundle back to start a call or SMS intent.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OrgUserExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context context;

    private LayoutInflater inflater;
    /**
     * Group order: position i maps to orgNames.get(i), which is then the key into orgUsers.
     */
    private ArrayList<String> orgNames;
    /**
     * Organisation name to its entries, kept in the order they appeared in the input list.
     */
    private HashMap<String, ArrayList<UidOrgInfo>> orgUsers;

    /**
     * An empty list gives zero groups; a null list throws on size().
     */
    public OrgUserExpandableAdapter(Context context, ArrayList<UidOrgInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orgUsers = new HashMap<>();
        new ArrayList<UidOrgInfo>();
        // Group the entries by organization name
        for (int i = 0; i < list.size(); i++) {
            // The first entry of a name starts a new group and later ones are appended, so names
            // A, B, A give group A with two entries and group B with one.
            if (this.orgUsers.get(list.get(i).getOrgName()) == null) {
                Log.v("tag", "a");
                ArrayList<UidOrgInfo> group = new ArrayList<>();
                group.add(list.get(i));
                this.orgUsers.put(list.get(i).getOrgName(), group);
            } else {
                Log.v("tag", "b");
                ArrayList<UidOrgInfo> group = this.orgUsers.get(list.get(i).getOrgName());
                group.add(list.get(i));
                this.orgUsers.put(list.get(i).getOrgName(), group);
            }
        }
        // Group order follows HashMap key iteration, not input order, so it may differ from the
        // order the organisations arrived in.
        this.orgNames = new ArrayList<>();
        for (String orgName : this.orgUsers.keySet()) {
            this.orgNames.add(orgName);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's name, then the entry at childPosition in that name's list.
        return this.orgUsers.get(this.orgNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one number, e.g. group 2, child 5 gives 205; ids stay distinct
        // only while every group has fewer than 100 children.
        return (long) ((groupPosition * 100) + childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        // A recycled row already carries its holder in the tag, so the view lookups run only when
        // a new row is inflated.
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            view = this.inflater.inflate(R.layout.activity_loginnopremisson_item, null);
            childViewHolder.avatar = (AvatarImageView) view.findViewById(R.id.ali_head);
            childViewHolder.name = (TextView) view.findViewById(R.id.ali_name);
            childViewHolder.telephone = (TextView) view.findViewById(R.id.ali_telphone);
            childViewHolder.phoneIcon = (ImageView) view.findViewById(R.id.ali_phoneicon);
            childViewHolder.messageIcon = (ImageView) view.findViewById(R.id.ali_mmessageicon);
            childViewHolder.divider = view.findViewById(R.id.alpi_line);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        UidOrgInfo uidOrgInfo = (UidOrgInfo) getChild(groupPosition, childPosition);
        childViewHolder.avatar.setVisibility(View.VISIBLE);
        childViewHolder.avatar.setTextSize(13.0f);
        childViewHolder.avatar.setNameBackground(uidOrgInfo.getAdminName(), 0);
        childViewHolder.name.setText(uidOrgInfo.getAdminName());
        childViewHolder.telephone.setText(uidOrgInfo.getAdminMobile());
        // The last child of a group only shows its divider in the last group
        if (!isLastChild) {
            childViewHolder.divider.setVisibility(View.VISIBLE);
        } else if (groupPosition == this.orgNames.size() - 1) {
            childViewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.divider.setVisibility(View.GONE);
        }
        // onClick reads these keys back; binding sets a fresh Bundle each time, replacing whatever
        // a recycled icon carried from its previous row.
        Bundle bundle = new Bundle();
        bundle.putString("phone", uidOrgInfo.getAdminMobile());
        bundle.putString("type", "typephone");
        childViewHolder.phoneIcon.setTag(bundle);
        childViewHolder.phoneIcon.setOnClickListener(this);
        Bundle messageBundle = new Bundle();
        messageBundle.putString("phone", uidOrgInfo.getAdminMobile());
        messageBundle.putString("type", "message");
        childViewHolder.messageIcon.setTag(messageBundle);
        childViewHolder.messageIcon.setOnClickListener(this);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.orgUsers.get(this.orgNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.orgNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.orgNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = this.inflater.inflate(R.layout.activity_loginnopremisson_itemtitle, null);
            groupViewHolder.title = (TextView) view.findViewById(R.id.alit_text);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        // The group object is the organisation name itself.
        groupViewHolder.title.setText(getGroup(groupPosition).toString());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, not from the entries, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows respond only through their icons, not as a whole.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Bundle set in getChildView; type is either typephone or message.
        Bundle bundle = (Bundle) view.getTag();
        String type = bundle.getString("type");
        String phone = bundle.getString("phone");
        if (type.equals("typephone")) {
            Intent intent = new Intent();
            // With CALL_PHONE granted the number is dialled directly; otherwise ACTION_DIAL only
            // opens the dialer with the number filled in.
            intent.setAction(this.context.checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            this.context.startActivity(intent);
        }
        if (type.equals("message")) {
            // Opens an SMS composer addressed to the phone.
            this.context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
        }
    }

    class GroupViewHolder {
        TextView title;

        GroupViewHolder() {
        }
    }

    /**
     * Caches a row's views so a recycled row needs no findViewById.
     */
    class ChildViewHolder {
        AvatarImageView avatar;
        View divider;
        ImageView messageIcon;
        TextView name;
        ImageView phoneIcon;
        TextView telephone;

        ChildViewHolder() {
        }
    }
}
