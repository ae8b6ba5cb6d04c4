package lib.core.libextalkingdatav2;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import sdk.callback.SimpleCallback;
import sdk.ad.SdkInitHandler;
import sdk.util.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges game events to TalkingData GA. Numeric arguments arrive as strings and are parsed here,
 * so null or non-numeric text throws.
 */
public class Talkingdata extends SdkInitHandler {
    /**
     * [onInit 初始化]
     * @param callListener [初始化监听器]
     */
    @Override
    public void onInit(SimpleCallback callListener) {

	}
	/**
     * [user 用户信息]
     * @param userId [用户id]
     * @param level [等级]
     * @param gameserver [服务器]
     * @param guild [公会或军团名]
     * @param vip [会员等级]
     */
	public void user(String userId, String level, String gameserver, String guild, String vip){
        TDGAAccount playerAccount = TDGAAccount.setAccount(userId);
        // level must be integer text, for example "12"; "3.5" throws NumberFormatException.
        playerAccount.setLevel(Integer.valueOf(level));
        playerAccount.setGameServer(gameserver);
        playerAccount.setAccountName(vip);
        playerAccount.setGender(TDGAAccount.Gender.UNKNOW);
    }
    /**
     * [pay 支付请求]
     * @param id [订单号]
     * @param name [物品ID]
     * @param money [金额]
     * @param virtual [虚拟币比率，1元 = x虚拟币]
     */
	public void pay(String id,String name,String money,String virtual){
        // The currency type is fixed to CNY, and both amounts are parsed as doubles.
        TDGAVirtualCurrency.onChargeRequest(id,name,Double.parseDouble(money),"CNY",Double.parseDouble(virtual),"第三方支付");
    }
    /**
     * [paysuccess 支付成功]
     * @param id [订单号]
     */
	public void paysuccess(String id){
        TDGAVirtualCurrency.onChargeSuccess(id);
    }
    /**
     * [rewarditems 物品奖励]
     * @param count [数量]
     * @param reason [原因]
     */
	public void rewarditems(String count,String reason){
        TDGAVirtualCurrency.onReward(Double.parseDouble(count),reason);
    }
    /**
     * [useitems 使用物品]
     * @param itemid [物品id]
     * @param count [数量]
     * @param money [花费]
     */
	public void useitems(String itemid,String count,String money){
        // count must be integer text, while money may have decimals.
        TDGAItem.onPurchase(itemid,Integer.valueOf(count),Double.parseDouble(money));
    }
    /**
     * [levelstart 关卡开始]
     * @param id [关卡id]
     */
	public void levelstart(String id){
        TDGAMission.onBegin(id);
    }
    /**
     * [levelwin 关卡成功]
     * @param id [关卡id]
     */
	public void levelwin(String id){
        TDGAMission.onCompleted(id);
    }
    /**
     * [levelfailed 关卡失败]
     * @param id [关卡id]
     * @param desc [原因]
     */
	public void levelfailed(String id,String desc){
        TDGAMission.onFailed(id, desc);
    }
    /**
     * [customevent 自定义事件]
     * @param event [事件名]
     * @param desc [描述]
     */
    public void customevent(String event,String desc){
    	Map<String, Object> param = new HashMap<String,Object>();
    	param.put("msg", desc);
		// When a channel is set, the event name is prefixed with it, for example channel "mi" and
		// event "start" give "mi_start". The description is always sent under "msg".
		String channel=null;
        if(AppContext.getChannel()!=null){
            channel=AppContext.getChannel();
        }
		if(channel!=null){
			TalkingDataGA.onEvent(channel+"_"+event, param);
		}else{
            TalkingDataGA.onEvent(event, param);
        }
    }
}
