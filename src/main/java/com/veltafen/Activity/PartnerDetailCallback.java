package com.veltafen.Activity;

/**
 * The partner's details again (after its products changed): the page is shown anew.
 */
class PartnerDetailCallback extends StoreInfoCallback {

	/**
	 * All behaviour is inherited from StoreInfoCallback.
	 */
	PartnerDetailCallback(PersonalAndStoreActivity activity) {
		super(activity);
	}
}
