package com.mbridge.msdk.reward.c;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.c.b_2;
import com.mbridge.msdk.foundation.same.net.f_2;
import com.mbridge.msdk.foundation.same.net.k;
import com.mbridge.msdk.foundation.tools.s;
import com.mbridge.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

/**
 * The campaign info request.
 */
public abstract class c extends f_2<JSONObject> {
    private static final String TAG = "c";
    private int resultType;
    private String id;

    /**
     * @param resultType 0 when the answer is to give ads, 1 when it is to give frames.
     */
    public c(int resultType) {
        this.resultType = resultType;
    }

    @Override
    public final void a() {
        super.a();
    }

    /**
     * When the request failed this method will be called.
     *
     * @param error Detail error message.
     */
    @Override
    public final void a(com.mbridge.msdk.foundation.same.net.a.a_2 error) {
        // Logs the code, then hands the code and a message built from the error to b.
        s.d(TAG, "errorCode = " + error.a);
        int errorCode = error.a;
        String errorMessage = com.mbridge.msdk.foundation.same.net.g.a_2.a(error);
        this.b(errorCode, errorMessage);
    }

    /**
     * When the request failed or success this method will be called.
     *
     * @param response Detail message.
     */

    @Override
    public final void a(k<JSONObject> response) {
        super.a(response);
        // A null response or body is ignored, and no callback fires.
        if (response == null) {
            return;
        }
        com.mbridge.msdk.foundation.same.net.f.c body = response.c;
        if (body == null) {
            return;
        }
        // resultType picks the result kind: 0 expects ads and 1 expects frames. Any other value delivers
        // nothing.
        if (this.resultType == 0) {
            List<b_2> ads = body.d;
            CampaignUnit campaignUnit = null;
            JSONObject jsonObject = response.a;
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            // Only status 1 counts as success. Any other status goes to b with the top-level msg.
            if (1 == status) {
                a(System.currentTimeMillis());
                // A "version" of "v5" selects the v5 parser. Anything else, including a missing
                // version, uses the default parser.
                boolean isV5 = "v5".equals(jsonObject.optString("version"));
                if (isV5) {
                    // The id set through a(String) is passed to the parser. It stays null until
                    // set.
                    campaignUnit = CampaignUnit.parseV5CampaignUnit(jsonObject.optJSONObject("data"), this.id);
                } else {
                    campaignUnit = CampaignUnit.parseCampaignUnit(jsonObject.optJSONObject("data"), this.id);
                }
                // Success needs a parsed unit with at least one ad. Otherwise the result is
                // reported as a failure that still carries status 1.
                if (campaignUnit != null && campaignUnit.getAds() != null && campaignUnit.getAds().size() > 0) {
                    this.a(ads, campaignUnit);
                    this.a(campaignUnit.getAds().size());
                } else {
                    // Prefers the unit's own message and falls back to the top-level msg when that
                    // is empty.
                    msg = null;
                    if (campaignUnit != null) {
                        msg = campaignUnit.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = jsonObject.optString("msg");
                    }
                    this.b(status, msg);
                }
            } else {
                this.b(status, msg);
            }
        } else if (this.resultType == 1) {
            CampaignUnit campaignUnit = null;
            JSONObject jsonObject = response.a;
            int status = jsonObject.optInt("status");
            String msg = jsonObject.optString("msg");
            if (1 == status) {
                a(System.currentTimeMillis());
                boolean isV5 = "v5".equals(jsonObject.optString("version"));
                if (isV5) {
                    campaignUnit = CampaignUnit.parseV5CampaignUnit(jsonObject.optJSONObject("data"), this.id);
                } else {
                    campaignUnit = CampaignUnit.parseCampaignUnit(jsonObject.optJSONObject("data"), this.id);
                }
                // Follows the same rules as the ad branch, but requires a non-empty frame list
                // instead.
                if (campaignUnit != null && campaignUnit.getListFrames() != null && campaignUnit.getListFrames().size() > 0) {
                    List<Frame> listFrame = campaignUnit.getListFrames();
                    this.a(listFrame);
                    this.a(listFrame.size());
                } else {
                    msg = null;
                    if (campaignUnit != null) {
                        msg = campaignUnit.getMsg();
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = jsonObject.optString("msg");
                    }
                    this.b(status, msg);
                }
            } else {
                this.b(status, msg);
            }
        }
    }

    /**
     * Called when the request failed.
     *
     * @param errorCode    Error code of the request.
     * @param errorMessage Error message of the request.
     */
    public abstract void b(int errorCode, String errorMessage);

    /**
     * This method will be called if the returned campaign list is not empty, and the campaign unit
     * is parsed from the response successfully.
     *
     * @param campaignList Items read from the response.
     * @param unit         Campaign unit.
     */
    public abstract void a(List<b_2> campaignList, CampaignUnit unit);

    /**
     * This method will be called if the returned frame list is not empty, and the campaign unit
     * is parsed from the response successfully.
     *
     * @param list List of frames extracted from the unit.
     */
    public abstract void a(List<Frame> list);

    public final void a(String id) {
        this.id = id;
    }
}
