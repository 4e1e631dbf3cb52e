/*
 * Fills MeetRemindDetailActivity's view fields from an inflated layout and sends clicks on six of
 * those views to target.onClick; unbind undoes both. The constructor looks up each view by id in
 * source and throws if a required one is missing. It also keeps its own reference to every
 * clickable view, so unbind can still remove the listeners after the target's fields have been
 * cleared. Build the binding once after the layout exists and call unbind once; a second call
 * throws.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class MeetRemindDetailActivity_ViewBinding<T extends MeetRemindDetailActivity> implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already released.
     */
    protected T target;
    
    /**
     * Kept so unbind can remove the listener from back_fi after target.backFi has been nulled; the
     * other view fields below do the same for their ids.
     */
    private View viewBackFi;
    
    private View viewMoreFi;
    
    private View viewSmallSignTv;
    
    private View viewBigSignTv;
    
    private View viewLaterSignTv;
    
    private View viewRefuseLayout;
    
    public MeetRemindDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;
        
        View view;
        // findRequiredViewAsType looks up and casts in one step and is used for views that have no
        // click handler.
        target.refuseFi = Utils.findRequiredViewAsType(source, R.id.refuse_fi, "field 'refuseFi'", FontIcon.class);
        // A clickable view is first found as a plain View and then cast, so the same object both
        // fills the field and gets the listener.
        view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
        target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
        viewBackFi = view;
        // ButterKnife's DebouncingOnClickListener ignores further taps until the current one has
        // been handled, so a double tap reaches onClick once. Each of the six listeners passes the
        // tapped view, which lets a single onClick method serve all of them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
            
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
        target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        viewMoreFi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
            
        });
        view = Utils.findRequiredView(source, R.id.small_sign_tv, "field 'smallSignTv' and method 'onClick'");
        target.smallSignTv = Utils.castView(view, R.id.small_sign_tv, "field 'smallSignTv'", TextView.class);
        viewSmallSignTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
            
        });
        view = Utils.findRequiredView(source, R.id.big_sign_tv, "field 'bigSignTv' and method 'onClick'");
        target.bigSignTv = Utils.castView(view, R.id.big_sign_tv, "field 'bigSignTv'", TextView.class);
        viewBigSignTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
            
        });
        view = Utils.findRequiredView(source, R.id.later_sign_tv, "field 'laterSignTv' and method 'onClick'");
        target.laterSignTv = Utils.castView(view, R.id.later_sign_tv, "field 'laterSignTv'", TextView.class);
        viewLaterSignTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
            
        });
        target.signDialogRootLayout = Utils.findRequiredViewAsType(source, R.id.sign_dialog_root_layout, "field 'signDialogRootLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.refuse_layout, "field 'refuseLayout' and method 'onClick'");
        target.refuseLayout = Utils.castView(view, R.id.refuse_layout, "field 'refuseLayout'", LinearLayout.class);
        viewRefuseLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
            
        });
        target.refuseTv = Utils.findRequiredViewAsType(source, R.id.refuse_tv, "field 'refuseTv'", TextView.class);
        // The field name differs from the id rv_comments, so the message names the field, and a
        // missing-view error points to recyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'recyclerView'", AutoLoadRecyclerView.class);
    }
    
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise throw NullPointerException on the
        // view references that the first call already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        // Clearing the target's fields stops the activity object from holding the view hierarchy
        // after the bindings are released.
        target.refuseFi = null;
        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.moreFi = null;
        target.smallSignTv = null;
        target.bigSignTv = null;
        target.laterSignTv = null;
        target.signDialogRootLayout = null;
        target.refuseLayout = null;
        target.refuseTv = null;
        target.recyclerView = null;

        // Listeners are removed through the saved references because the target fields were nulled
        // just above. Detaching them also drops each anonymous listener's hold on target.
        viewBackFi.setOnClickListener(null);
        viewBackFi = null;
        viewMoreFi.setOnClickListener(null);
        viewMoreFi = null;
        viewSmallSignTv.setOnClickListener(null);
        viewSmallSignTv = null;
        viewBigSignTv.setOnClickListener(null);
        viewBigSignTv = null;
        viewLaterSignTv.setOnClickListener(null);
        viewLaterSignTv = null;
        viewRefuseLayout.setOnClickListener(null);
        viewRefuseLayout = null;

        // Nulled last so the check at the top of unbind sees that the bindings are cleared.
        this.target = null;
    }
}
