package com.vallenix.sansraigarh.teacher;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vallenix.sansraigarh.R;
import com.vallenix.sansraigarh.StandIn;
import com.vallenix.sansraigarh.teacher.Activities.AccountDetailListActivity;
import com.vallenix.sansraigarh.teacher.Activities.AccountDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeeDetailsTest {
    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void aClassChoiceListsItsFeeEntries() {
        AccountDetailsActivity picker = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        Spinner sp_class = picker.findViewById(R.id.sp_class);
        Spinner sp_section = picker.findViewById(R.id.sp_section);
        Spinner sp_medium = picker.findViewById(R.id.sp_medium);
        StandIn.waitFor(() -> sp_medium.getCount() > 1);
        sp_class.setSelection(1);
        sp_section.setSelection(1);
        sp_medium.setSelection(1);
        picker.findViewById(R.id.btn_submit).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(AccountDetailListActivity.class.getName(), next.getComponent().getClassName());
        AccountDetailListActivity list = Robolectric.buildActivity(AccountDetailListActivity.class, next).setup().get();
        ListView rows = list.findViewById(R.id.lv_fee_detail);
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("Aarav Sharma", name.getText().toString());
    }
}
