/*
 * Carries the BillingConfig type so JsonConverter can parse billing_config.json into it.
 */
package com.velnoza.enhancefox.manager;

import com.velnoza.enhancefox.bean.BillingConfig;

import typeinfo.GenericType;

public final class BillingConfigType extends GenericType<BillingConfig> {
}
