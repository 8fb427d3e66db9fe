/*
 * Gates the app on login, then builds the toolbar, drawer toggle and navigation listener. On first
 * creation it loads the Pending list by selecting that drawer item in code. Each drawer choice
 * closes the drawer. It then swaps a list fragment into the container or starts a separate screen.
 */
package com.calvolor.backoffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.calvolor.backoffice.fragment.DeliveryFragment;
import com.calvolor.backoffice.fragment.ForwardingFragment;
import com.calvolor.backoffice.fragment.InBoundFragment;
import com.calvolor.backoffice.fragment.MAWBFragment;
import com.calvolor.backoffice.fragment.OutBoundFragment;
import com.calvolor.backoffice.fragment.PendingFragment;
import com.calvolor.backoffice.shared.UserShared;

/**
 * The launcher. Without a session it hands over to LoginActivity. Otherwise it hosts the list
 * fragments, Pending first, under a drawer that also opens the In Scan, AWB Info and Add Manifest
 * screens. The fragments look up the search view of this layout through their activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set only after the login check passes; onNavigationItemSelected relies on it being non-null.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new UserShared(this).isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Without this return, setContentView and the view lookups would still run on the
            // finishing activity.
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.open_menu, R.string.close_menu);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Skipped on re-creation, so the fragment the manager restored is not replaced by a fresh
        // Pending list.
        if (savedInstanceState == null) {
            MenuItem pending = navigationView.getMenu().findItem(R.id.nav_pending);
            pending.setChecked(true);
            // The listener is called by hand so the first fragment and title load as if the item
            // had been tapped.
            onNavigationItemSelected(pending);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Runs for every item, including those that open another screen.
        drawer.closeDrawer(GravityCompat.START);
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_inbound:
                fragment = new InBoundFragment();
                break;
            case R.id.nav_outbound:
                fragment = new OutBoundFragment();
                break;
            case R.id.nav_delivery:
                fragment = new DeliveryFragment();
                break;
            case R.id.nav_forwarding:
                fragment = new ForwardingFragment();
                break;
            case R.id.nav_mawb:
                fragment = new MAWBFragment();
                break;
            case R.id.nav_inscan:
                startActivity(new Intent(this, InscanActivity.class));
                // Returning false leaves this item unselected in the drawer, so the highlighted
                // item stays the current list.
                return false;
            case R.id.nav_awb_info:
                startActivity(new Intent(this, AwbInfoActivity.class));
                return false;
            case R.id.nav_add_manifest:
                startActivity(new Intent(this, AddMenifiestActivity.class));
                return false;
            // Covers nav_pending and any other id, so an unknown item falls back to the Pending
            // list.
            default:
                fragment = new PendingFragment();
                break;
        }
        // A fragment that sets its own title in onCreateView replaces this one.
        getSupportActionBar().setTitle(item.getTitle());
        // The transaction is not added to the back stack, so Back leaves the activity rather than
        // returning to the previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        return true;
    }
}
