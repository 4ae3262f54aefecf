/*
 * Shows one presentation as four tabs (Detail, Comments, Specification and Order) under a header
 * built from the presentation_user_id argument. initview wires the back and side-menu buttons and
 * builds the pager once. onResume builds a new adapter and rebinds the tabs each time the screen
 * returns. Each tab fragment receives the same id under the key presentation_userid.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;

import java.util.ArrayList;
import java.util.List;

public class Architect_presentation_detail_fragment extends Fragment {

    public View view;
    private TextView txt_back;
    private TextView txt_header;
    private ImageView img_sidemenu;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.architect_presentation_detail, container, false);
        initview();
        return view;
    }

    /**
     * Rebuilds the pager on every resume, so on first display the adapter set in initview is
     * replaced at once; any exception here is only logged.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            Log.e("TAG", "error--->" + e);
        }

    }

    private void initview() {
        txt_back = (TextView) view.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the host fragment manager right away, returning to the
                // previous screen.
                getFragmentManager().popBackStackImmediate();
            }
        });
        txt_header = (TextView) view.findViewById(R.id.txt_header);
        // getArguments() must hold presentation_user_id. A missing Bundle makes this line throw,
        // and a missing key shows as "Collection#null".
        txt_header.setText("Collection#"+ getArguments().getString("presentation_user_id"));

        img_sidemenu = (ImageView) view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer held in a static field of ArchitectHomepageActivity, which that
                // activity has to have set.
                ArchitectHomepageActivity.drawer.openDrawer(Gravity.START);
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager) {
        // The adapter is bound to this fragment's child fragment manager, so the tab fragments are
        // attached as children of this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Architect_Detail_fragment detail_fragment = new Architect_Detail_fragment();
        Bundle args1 = new Bundle();
        // The id is read under presentation_user_id but passed on under presentation_userid, the
        // key each tab fragment is given.
        args1.putString("presentation_userid", getArguments().getString("presentation_user_id"));
        detail_fragment.setArguments(args1);

        Architect_Comments_fragment comments_fragment = new Architect_Comments_fragment();
        Bundle args2 = new Bundle();
        args2.putString("presentation_userid", getArguments().getString("presentation_user_id"));
        comments_fragment.setArguments(args2);

        Architect_Specification_fragment specification_fragment = new Architect_Specification_fragment();
        Bundle args3 = new Bundle();
        args3.putString("presentation_userid", getArguments().getString("presentation_user_id"));
        specification_fragment.setArguments(args3);

        Architect_Order_fragment order_fragment = new Architect_Order_fragment();
        Bundle args4 = new Bundle();
        args4.putString("presentation_userid", getArguments().getString("presentation_user_id"));
        order_fragment.setArguments(args4);

        // Tab order follows the order of the addFragment calls, since each title shares its
        // fragment's index.
        adapter.addFragment(detail_fragment, "Detail");
        adapter.addFragment(comments_fragment, "Comments");
        adapter.addFragment(specification_fragment, "Specification");
        adapter.addFragment(order_fragment, "Order");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the tab fragments and their titles in two parallel lists. As a
     * FragmentStatePagerAdapter it may destroy pages and keep their saved state, but getItem
     * always returns the instance added here.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
            // Logs 0, since nothing has been added when the constructor runs.
            Log.e("TAG", "mFragmentList--->" + mFragmentList.size());

        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together, so getItem and getPageTitle stay matched by position.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
