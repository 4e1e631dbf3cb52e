/*
 * Compound row view that inflates the user_item layout into itself and keeps its avatar and name
 * views. setUser passes the name and id to the avatar's setUserInfo, which picks initials and an
 * image URL, and shows the full name in the text view.
 */
package com.belrebex.core.widget.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;

public class UserItemView extends RelativeLayout {
    private AvatarImageView avatarView;
    private TextView nameView;

    public UserItemView(Context context) {
        this(context, null);

    }

    public UserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public UserItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout is inflated with this view as its parent, so its views are attached here
        // immediately and found from the returned root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item, this);
        avatarView = (AvatarImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);

    }

    public void setUser(String name, String id) {
        avatarView.setUserInfo(name, id);
        nameView.setText(name);
    }
}
