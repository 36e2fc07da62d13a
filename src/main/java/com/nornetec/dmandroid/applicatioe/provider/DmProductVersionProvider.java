/*
 * Reports one fixed product version key, DM_ANDROID at version 2.6.5025, for both framework
 * lookups, building it on first request and reusing it afterwards.
 */
package com.nornetec.dmandroid.applicatioe.provider;

import com.nornetec.arielle.model.Version;
import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.model.types.ProductVersionKey;
import com.nornetec.chops.service.ChopsServiceConfig;
import com.nornetec.flamenco.providers.ProductVersionProvider;

public class DmProductVersionProvider implements ProductVersionProvider {

	private ProductVersionKey productVersionKey;
	
	@Override
	public ProductVersionKey getChopsProductVersionKey() {
		// Delegates so both getters hand out the same cached key instance.
		return getArielleProductVersionKey();
	}

	@Override
	public ProductVersionKey getArielleProductVersionKey() {
		if (productVersionKey == null) {
			productVersionKey = new ProductVersionKey(Product.DM_ANDROID, new Version(2, 6, 5025));
		}
		return productVersionKey;
	}

	@Override
	public ChopsServiceConfig getChopsServiceConfigCustom() {
		// No custom service configuration is supplied.
		return null;
	}

}
