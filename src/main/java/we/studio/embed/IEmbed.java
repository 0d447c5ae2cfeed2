/*
 * IEmbed: the report calls, each taking an Android Context first. The ad calls share one argument
 * run: ecpm, sdk_name, pid, source, type, item_id. TorneRelHelper fills that run with the raw ids
 * from the ad SDK's line item, in the order network id, ad unit id, ad type id, ad unit, scene. It
 * calls request, then fill, then show together with impression, then click, then close, following
 * the tracker callbacks. The other calls cover sessions, accounts, purchases, subscriptions and
 * custom events, and take their values as plain strings.
 */
package we.studio.embed;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.Map;

/**
 * The report calls EmbedImpl implements.
 */
public interface IEmbed {
    void reportADClick(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    void reportADClose(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    void reportADFill(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    /**
     * reportADImp also receives the line item and an optional secondary line item.
     * AdImpressionTest shows the secondary's network, id and eCPM sent as m_ fields.
     */
    void reportADImp(Context context, ILineItem lineItem, SecondaryLineItem secondaryLineItem, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    void reportADRequest(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    void reportADReward(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    void reportADShow(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id);

    /**
     * This overload adds creative details; TorneRelHelper uses the seven-argument form.
     */
    void reportADShow(Context context, String ecpm, String sdk_name, String pid, String source, String type, String item_id, String adm, String advertiser, String pkg_name, String is_app, String ad_type, String ad_click_url);

    void reportADTrigger(Context context, String item_id, String result);

    void reportAppStart(Context context);

    void reportCustomEvent(Context context, String eventName, Map<String, String> map);

    /**
     * ActivityLifecycleListener passes a whole number of seconds as decimal text, for example
     * "42".
     */
    void reportEngagement(Context context, String time);

    void reportFirstInstall(Context context);

    /**
     * CheckAppStatusHelper calls this when it finds signs of root.
     */
    void reportJudge(Context context, String description, String result);

    void reportLogInFailed(Context context, String type, String description);

    void reportLogInSuccess(Context context, String type);

    void reportLogOutFailed(Context context, String description);

    void reportLogOutSuccess(Context context);

    void reportOffsetAcquire(Context context, String value);

    void reportPurchaseCancel(Context context, String item_id, String value, String target);

    void reportPurchaseFailed(Context context, String item_id, String value, String target, String description);

    void reportPurchaseRequest(Context context, String item_id, String value, String target);

    void reportPurchaseSuccess(Context context, String item_id, String value, String target);

    void reportSignUpFailed(Context context, String type, String description);

    void reportSignUpSuccess(Context context, String type);

    void reportSubCancel(Context context, String item_id, String value, String target);

    void reportSubFailed(Context context, String item_id, String value, String target, String description);

    void reportSubRequest(Context context, String item_id, String value, String target);

    void reportSubSuccess(Context context, String item_id, String value, String target);

    void reportUserADReward(Context context, String item_id, String item_type, String description, String value);
}
