package com.obbevel.common.billing;

import com.obbevel.common.ObbevelBaseActivity;

/**
 * The place of in-app purchases in the activity chain. Nothing is bought here:
 * the remove-ads flag stays as GameStorage keeps it.
 */
public abstract class ObbevelBillingActivity extends ObbevelBaseActivity {
}
