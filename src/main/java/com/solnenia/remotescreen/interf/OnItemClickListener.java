/*
 * Callback that carries a clicked item's position and its LelinkServiceInfo.
 */
package com.solnenia.remotescreen.interf;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface OnItemClickListener {
    void onClick(int pos, LelinkServiceInfo info);
}
