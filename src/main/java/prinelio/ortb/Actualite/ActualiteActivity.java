/*
 * Shows eight news sections as swipeable pages under a toolbar whose back icon closes the
 * activity. onCreate inflates the layout, sets up the toolbar, then hands a MyPagerAdapter built
 * on the support fragment manager to the ViewPager. The adapter builds one section fragment per
 * position and gives the matching tab title, so getCount, getItem and getPageTitle have to agree
 * on positions 0 to 7.
 */
package prinelio.ortb.Actualite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import prinelio.ortb.R;

public class ActualiteActivity extends AppCompatActivity {

    /**
     * Kept as a field so the pager and this activity share one adapter for the activity's
     * lifetime.
     */
    MyPagerAdapter adapterViewPager;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actualite);

        // Runs after setContentView, since the toolbar is looked up in the inflated layout.
        initToolBar();
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        // Fragments made by the adapter are attached through this activity's support fragment
        // manager.
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        // All three callbacks are empty, so this listener does not change how paging behaves.
        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //toolbar
    public void initToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbarjournal);
        toolbar.setTitle("Infos");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.retour);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns the user to whatever screen started it.
                ActualiteActivity.this.finish();
            }
        });
    }


    /**
     * Static nested class, so it holds no reference to the activity and only needs the fragment
     * manager.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must stay equal to the number of cases in getItem and getPageTitle; a position of 8 or
         * more reaches their default branches.
         */
        private static int NUM_ITEMS = 8;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // A FragmentPagerAdapter calls this only when no fragment exists yet for a position,
            // then keeps the fragment in the fragment manager. Each case passes its own position
            // as the page number.
            switch (position) {
                case 0:
                    return Fragment_societe.newInstance(0, "Page # 0");
                case 1:
                    return Fragment_politique.newInstance(1, "Page # 1");
                case 2:
                    return Fragment_economie.newInstance(2, "Page # 2");
                case 3:
                    return Fragment_sante.newInstance(3, "Page # 3");
                case 4:
                    return Fragment_environnement.newInstance(4, "Page # 4");
                case 5:
                    return Fragment_culture.newInstance(5, "Page # 4");
                case 6:
                    return Fragment_sport.newInstance(6, "Page # 4");
                case 7:
                    return Fragment_tech.newInstance(7, "Page # 4");
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem, so position 2 gives the economy tab and the
            // economy fragment.
            if (position == 0) {
                return "Société";
            } else if (position == 1) {
                return "Politique";
            } else if (position == 2) {
                return "Économie";
            } else if (position == 3) {
                return "Santé";
            }else if (position == 4) {
                return "Environnement";
            }else if (position == 5) {
                return "Culture";
            }else if (position == 6) {
                return "Sport";
            }else if (position == 7) {
                return "Tech";
            } else {
                // Only reached if getCount grows past the cases above.
                return "Page " + position;
            }
        }

    }
}
