/*
 * onCreate wires the tab listener and then checks the home tab, which runs onCheckedChanged for
 * the first page. Each change hides the visible fragment and then either adds a newly built one or
 * shows the cached one, all in one transaction. Together, fragments and current record which pages
 * already exist and which one is visible.
 */
package com.dorvalin.mobileshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.iningke.shiruijia.R;
import com.dorvalin.mobileshop.base.BaseActivity;
import com.dorvalin.mobileshop.fragment.CateryFragment;
import com.dorvalin.mobileshop.fragment.GwucheFragment;
import com.dorvalin.mobileshop.fragment.HomeFragment;
import com.dorvalin.mobileshop.fragment.NewFragment;
import com.dorvalin.mobileshop.fragment.PersonFragment;
import com.dorvalin.mobileshop.fragment.SearchFragment;

/**
 * 主界面：底部六个标签（首页、分类、筛选、新品、购物车、我的），每个标签的页面切走后保留。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Indexed by the tab's position among the RadioGroup's children. A slot stays null until that
     * tab is first chosen, and the fragment is then kept for reuse.
     */
    private final Fragment[] fragments = new Fragment[6];
    /**
     * -1 means no page is shown yet, so the first change has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        // The listener is set first so that this check reaches onCheckedChanged and adds the home
        // page.
        tabs.check(R.id.main_tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The slot comes from the child position, not from the id. For example, the third child
        // gives index 2, and newTab builds a SearchFragment for it.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        current = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CateryFragment();
            case 2:
                return new SearchFragment();
            case 3:
                return new NewFragment();
            case 4:
                return new GwucheFragment();
            default:
                // Index 5, and any index outside 0 to 4, ends up here.
                return new PersonFragment();
        }
    }
}
