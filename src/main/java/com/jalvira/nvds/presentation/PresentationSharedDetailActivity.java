/*
 * Shows one presentation under four tabs (details, comments, specification, order), with one
 * fragment per tab. Each tab click builds a fresh fragment, puts the presentation id in its
 * arguments and swaps it into the container through changeFragment. The same click hides that
 * tab's own label, shows the other three and sets the header text. changeFragment also records the
 * fragment, so the search icon can forward to that fragment's openSearch. The screen opens on the
 * details tab, and Back closes the activity instead of stepping through fragments.
 */
package com.jalvira.nvds.presentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.presentation.fragment_new.CommentFragment;
import com.jalvira.nvds.presentation.fragment_new.OrderFragment;
import com.jalvira.nvds.presentation.fragment_new.PresentationDetailFragment;
import com.jalvira.nvds.presentation.fragment_new.SpecificationFragment;

public class PresentationSharedDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_search;
    private TextView tv_details, tv_comments, tv_specification, tv_order, txt_header;
    /**
     * Taken from the "presentation_id" intent extra and passed unchanged to the header and to
     * every fragment. If the extra is missing, getStringExtra returns null, and that null is what
     * the header text and fragments receive.
     */
    private String presentation_id = "";
    /**
     * This is the fragment most recently passed to changeFragment. It stays null until the first
     * tab is shown and is read only by the search-icon branch of onClick.
     */
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation_shared_detail);
        try {
            presentation_id = getIntent().getStringExtra("presentation_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        // A simulated click on the details tab makes the screen open with the detail fragment and
        // with the details label hidden. It must run after initView, because onClick reads the
        // TextView fields that initView assigns.
        onClick(tv_details);
    }

    @Override
    public void onBackPressed() {
        // Back calls finish directly, so one press leaves the screen even though changeFragment
        // puts each fragment on the back stack.
        finish();
    }

    private void initView() {
        findViewById(R.id.imgBack).setOnClickListener(view -> onBackPressed());
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        txt_header = (TextView) findViewById(R.id.txt_header);
        // This text is short-lived, because the onClick(tv_details) call in onCreate immediately
        // replaces it with "Collection Id ...".
        txt_header.setText("Details of Prn#" + presentation_id);
        tv_details = (TextView) findViewById(R.id.tv_details);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        tv_specification = (TextView) findViewById(R.id.tv_specification);
        tv_order = (TextView) findViewById(R.id.tv_order);

        tv_details.setOnClickListener(this);
        tv_comments.setOnClickListener(this);
        tv_specification.setOnClickListener(this);
        tv_order.setOnClickListener(this);
    }

    /**
     * The whole back stack is popped, starting at its first entry, before the new fragment is
     * added with addToBackStack, so at most one entry remains. For example, after details then
     * comments the stack holds one entry: the details entry is popped inclusively, leaving zero,
     * then comments is added.
     */
    public void changeFragment(Fragment mFragment, String tag) {
        // The fragment is recorded before the transaction commits. commit only schedules the
        // replace, so a search tap right after a tab change already reaches the new fragment.
        this.mFragment = mFragment;
        FragmentManager frgManager = getSupportFragmentManager();
        if (frgManager.getBackStackEntryCount() > 0)
            frgManager.popBackStack(frgManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragmentContainer, mFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // Before any tab has been shown there is nothing to search.
                // PresentationDetailFragment has no branch here, so the icon does nothing on the
                // details tab.
                if (mFragment == null)
                    break;
                if (mFragment instanceof CommentFragment) {
                    ((CommentFragment) mFragment).openSearch();
                } else if (mFragment instanceof SpecificationFragment) {
                    ((SpecificationFragment) mFragment).openSearch();
                } else if (mFragment instanceof OrderFragment) {
                    ((OrderFragment) mFragment).openSearch();
                }
                break;
            case R.id.tv_comments:
                // Each tab case hides its own label and makes the other three visible, so exactly
                // the three other tabs are offered. The checks only change a visibility that
                // differs from the target.
                if(tv_details.getVisibility()==View.GONE)
                    tv_details.setVisibility(View.VISIBLE);
                if(tv_comments.getVisibility() == View.VISIBLE)
                    tv_comments.setVisibility(View.GONE);
                if(tv_specification.getVisibility()==View.GONE)
                    tv_specification.setVisibility(View.VISIBLE);
                if(tv_order.getVisibility()==View.GONE)
                    tv_order.setVisibility(View.VISIBLE);

                txt_header.setText("Comments");

                // Each click creates a new instance rather than reusing one, and the id travels in
                // its arguments under "presentation_id".
                CommentFragment commentFragment = new CommentFragment();
                Bundle args_comment = new Bundle();
                args_comment.putString("presentation_id", presentation_id);
                commentFragment.setArguments(args_comment);
                changeFragment(commentFragment, "comment");
                break;
            case R.id.tv_details:
                if(tv_details.getVisibility()==View.VISIBLE)
                    tv_details.setVisibility(View.GONE);
                if(tv_comments.getVisibility()==View.GONE)
                    tv_comments.setVisibility(View.VISIBLE);
                if(tv_specification.getVisibility()==View.GONE)
                    tv_specification.setVisibility(View.VISIBLE);
                if(tv_order.getVisibility()==View.GONE)
                    tv_order.setVisibility(View.VISIBLE);


                // The details tab uses a different header from the "Details of Prn#" text set in
                // initView.
                txt_header.setText("Collection Id "+presentation_id);
                PresentationDetailFragment presentationDetailFragment = new PresentationDetailFragment();
                Bundle args_details = new Bundle();
                args_details.putString("presentation_id", presentation_id);
                presentationDetailFragment.setArguments(args_details);
                changeFragment(presentationDetailFragment, "detail");
                break;
            case R.id.tv_order:
                if(tv_details.getVisibility()==View.GONE)
                    tv_details.setVisibility(View.VISIBLE);
                if(tv_comments.getVisibility()==View.GONE)
                    tv_comments.setVisibility(View.VISIBLE);
                if(tv_specification.getVisibility()==View.GONE)
                    tv_specification.setVisibility(View.VISIBLE);
                if(tv_order.getVisibility()==View.VISIBLE)
                    tv_order.setVisibility(View.GONE);

                txt_header.setText("Orders");
                OrderFragment orderFragment = new OrderFragment();
                Bundle args_order = new Bundle();
                args_order.putString("presentation_id", presentation_id);
                orderFragment.setArguments(args_order);
                changeFragment(orderFragment, "order");
                break;
            case R.id.tv_specification:
                if(tv_details.getVisibility()==View.GONE)
                    tv_details.setVisibility(View.VISIBLE);
                if(tv_comments.getVisibility()==View.GONE)
                    tv_comments.setVisibility(View.VISIBLE);
                if(tv_specification.getVisibility()==View.VISIBLE)
                    tv_specification.setVisibility(View.GONE);
                if(tv_order.getVisibility()==View.GONE)
                    tv_order.setVisibility(View.VISIBLE);


                txt_header.setText("Specifications");
                SpecificationFragment specificationFragment = new SpecificationFragment();
                Bundle args_specification = new Bundle();
                args_specification.putString("presentation_id", presentation_id);
                specificationFragment.setArguments(args_specification);
                changeFragment(specificationFragment, "specification");
                break;
        }
    }
}
