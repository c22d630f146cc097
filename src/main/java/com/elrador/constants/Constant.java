/*
 * Holds the server addresses the app uses, as fields only and with no methods. A private base
 * prefix is joined to one route per field, such as remote/nlogin or hidden/queryInfo, to form each
 * final endpoint string. A handful of public, non-final fields (sample picture, install package,
 * two JSP pages, chat password, socket host and port) spell out their values in full and do not
 * derive from that prefix. The route part names both a server module (remote/, hidden/, material/,
 * RegUser/ and others) and an action, so each field reaches one handler on the same service root.
 */
package com.elrador.constants;

/****************************************************************
 *
 * 分机接口常量
 * 
 *
 ***************************************************************/
public class Constant {

	/**
	 *  远程服务
	 */

	private static String baseUrl = "http://www.app-server.example:9001/auth/service/";//外网地址
	private static String localUrl = "http://192.168.1.130:8080/auth/service/";//本地地址

	/**
	 * Unlike the endpoint fields further down, this and the next few public fields are neither
	 * final nor built from baseUrl. Each holds a complete address of its own, so editing baseUrl
	 * to move the server leaves them pointing where they were. Any code in the app may also
	 * reassign them at runtime, and later reads see the new value.
	 */
	public static String demoPictureUrl = "http://www.app-server.example:9999/zizhushenqing.png";// 示例材料图片地址
    /**
     * Same host as the sample picture and on the same port, separate from the service port in
     * baseUrl, so the download address must be kept in step with the server by hand.
     */
    public static String downUrl = "http://www.app-server.example:9999/app.apk";   //安装包下载地址

	/**
	 * Public and not final, so it can be read or replaced from anywhere in the app. No other field
	 * in this class depends on it.
	 */
	public static String emPassword = "YOUR_EM_PASSWORD"; // 环信密码

	/**
	 * Shares the host and port of baseUrl but sits under a material path beside the service path,
	 * not beneath it. It is therefore not derived from baseUrl and will not follow edits to it.
	 */
	public static String infoJsp = "http://www.app-server.example:9001/auth/material/info.jsp";

	/**
	 * Like infoJsp, a complete page address held independently of baseUrl, under a train path.
	 */
	public static String vedioJsp = "http://www.app-server.example:9001/auth/train/vedio.jsp";

	/**
	 * A bare host name with no scheme, port or path, unlike the URL fields. Its port is kept
	 * separately in socketPort. It repeats the host used in baseUrl, so moving the server needs
	 * both edited.
	 */
	public static String socketHost = "www.app-server.example";// 门禁控制器地址
	/**
	 * A plain int, not derived from any other field, and different from the port inside baseUrl
	 * and the one used by the download fields.
	 */
	public static int socketPort = 9002;// 门禁控制器端口


    /**
     * Each final endpoint is computed once, when Constant is first initialized, by joining baseUrl
     * with a route. baseUrl ends with a slash and routes start without one, so "remote/nlogin"
     * yields exactly one separator: the base followed by remote/nlogin. Because baseUrl is not
     * final, none of these is a compile-time constant. Callers therefore read the value at runtime
     * instead of having the text copied into their own classes, and baseUrl must stay declared
     * above every field that uses it.
     */
    public static final String nloginUrl = baseUrl + "remote/nlogin";// 更新服务器用

	public static final String aboutUrl = baseUrl + "remote/about";// 自定义消息

	/**
	 * Route text below keeps the server's spelling, underscores and casing exactly. Paths in an
	 * HTTP URL are compared as written, so retyping a segment in a different case or form
	 * addresses a different route.
	 */
	public static final String task_news_countUrl = baseUrl + "remote/task_news_count";// 点击菜单时 后台未处理的消息数

	/**
	 * Login and position reporting share the remote/ group used by most of the older endpoints in
	 * this class.
	 */
	public static final String vloginUrl = baseUrl + "remote/vlogin";// 分机用户登录

	public static final String positionUrl = baseUrl + "remote/position";// 分机上传坐标

	public static final String stationlistUrl = baseUrl + "remote/stationlist";// 获得当前用户在该站下面人所在的坐标

	/**
	 * Carries the same description as stationlistUrl but points at a different route, a
	 * mapview/list path under remote/station. Picking one field or the other changes which server
	 * handler answers.
	 */
	public static final String stationlistTestUrl = baseUrl + "remote/station/mapview/list";// 获得当前用户在该站下面人所在的坐标

	/**
	 * Uses the car/ group, not remote/. The part after baseUrl holds both module and action, so
	 * the group prefix must be kept when a route is edited.
	 */
	public static final String queryCarListUrl = baseUrl + "car/queryCarList";// 获取城市外勤车辆信息

	/**
	 * First of many zbYangan/ routes. Group listing, device locations, volunteers, receiving
	 * commands and closing a group all go through this module.
	 */
	public static final String queryYanganGroupListUrl = baseUrl + "zbYangan/queryYanganGroupList";// 获取城市战备群组分页信息

	public static final String volunteerlistUrl = baseUrl + "remote/volunteerlist";// 获得当前用户在该站下面人所在的坐标

	public static final String maintain_countUrl = baseUrl + "remote/maintain_count"; //获取待维修次数

    /**
     * Sign-in status and GPS sign-in data go through the sign/ group. attendanceRecordUrl and
     * leaveSignUrl further down use the same prefix.
     */
    public static final String postStatusUrl = baseUrl + "sign/postStatus";//分机接口，上报签到状态

    public static final String upSignUrl = baseUrl + "sign/upSign";//分机接口，上传签到信息（GPS信息）

    /**
     * Resolves to exactly the same string as queryDeviecdLocalListzbUrl and yanGanUrl below. The
     * three are separate fields, so changing the route in one does not change the others.
     */
    public static final String queryDeviecdLocalListUrl = baseUrl + "zbYangan/queryDeviecdLocalList";//分机接口，获取设备定位信息

    public static final String saveAssistingPeopleUrl = baseUrl + "zbYangan/saveAssistingPeople";//群分机接志愿者接口服务

	/**
	 * Hidden-danger photo upload goes to hidden/, the same group as the new hazard calls and
	 * saveHeddenMediaUrl.
	 */
	public static final String uploadHiddenPhotoUrl = baseUrl + "hidden/uploadHiddenPhoto";//分机隐患上传图片接口

	/**
	 * material/ is a different group from material_loss/ and from the remote/material_* routes,
	 * even where the actions look alike.
	 */
	public static final String createMaterialCodeUrl = baseUrl + "material/createMaterialCode";//分机获取器材编号


	// ----------------------------------------Start新隐患--------------------------------------------------
	public static final String patrol_type_listUrl = baseUrl + "remote/patrol_type_list";// 新隐患：隐患类型/获取群站隐患类型列表的接口

	/**
	 * In the new hazard section the type list comes from remote/, while the list, detail, receive,
	 * false-report and ignore calls all go to hidden/. Fields in one section do not always share
	 * one route group.
	 */
	public static final String PeripheryHiddenDangerListUrl = baseUrl + "hidden/PeripheryHiddenDangerList";// 新隐患：群站查询周边隐患信息

	/**
	 * These hidden/ routes start with a capital letter, unlike most routes here, and must be kept
	 * that way for the reason given above.
	 */
	public static final String HiddenDangerInfoUrl = baseUrl + "hidden/HiddenDangerInfo";// 新隐患：查询隐患详情

	public static final String ReceiveHiddenDangerUrl = baseUrl + "hidden/ReceiveHiddenDanger";// 新隐患：接收隐患信息

	public static final String FalsityHiddenDangerUrl = baseUrl + "hidden/FalsityHiddenDanger";// 新隐患：维修后标为误报

	public static final String IgnoreHiddenDangerUrl = baseUrl + "hidden/IgnoreHiddenDanger";// 新隐患：忽略隐患信息

	// --------------------------------------------------End新隐患----------------------------------------------------

	// --------------------------------------------------Start群战安新增接口---------------------------------------------
	public static final String modifyPwdUrl = baseUrl + "userService/modifyPwd"; //群分机修改密码

	/**
	 * Password recovery and password change both live under userService/, as do the dispatch user
	 * lookups and the head-photo upload later on.
	 */
	public static final String updatePasswordUrl = baseUrl + "userService/updatePassword";//无线终端密码恢复

	public static final String queryCustomizedTypeUrl = baseUrl + "hidden/queryCustomizedType";//查询自定义隐患名称

	public static final String editCustomizedTypeUrl = baseUrl + "hidden/editCustomizedType";//自定义隐患名称，批量修改不撒口

	public static final String updateMaterialUrl = baseUrl + "material/updateMaterial";//更新器材背景

	public static final String queryMaterialTypeUrl = baseUrl + "material/queryMaterialType";//获取器材型号

	/**
	 * getParamUrl under material/ and paramUrl under remote/ are distinct routes, so the similar
	 * names do not mean the same handler.
	 */
	public static final String getParamUrl = baseUrl + "material/getParam";//获取系统变量

	/**
	 * The QR background query goes to material_loss/, while queryMaterialTypeUrl and
	 * updateMaterialUrl use material/.
	 */
	public static final String queryMaterialInForUrl = baseUrl + "material_loss/queryMaterialInFor";//获取二维码背景信息

	// --------------------------------------------------End群战安新增接口---------------------------------------------


	// ----------------------------------------Start资产盘点--------------------------------------------------

    public static final String inventory_materialUrl = baseUrl + "remote/inventory_material";// 电子资产追加资产

    /**
     * The asset-count fields from here to the end of the section all use remote/ routes.
     */
    public static final String inventory_material_delUrl = baseUrl + "remote/inventory_material_del";// 电子资产盘点--删除某个资产

    /**
     * Sits in the asset-count section but targets a remote/sync/full/org route. orgtreezipUrl uses
     * the same sync prefix for the tree form.
     */
    public static final String orglistUrl = baseUrl + "remote/sync/full/org/stationList";// 群、站等信息

    public static final String inventory_infoUrl = baseUrl + "remote/inventory_info";// 电子资产盘点--保存或修改

    /**
     * Review and completion of a count are separate routes from saving it in inventory_infoUrl, so
     * a count is saved, reviewed and completed through three different handlers.
     */
    public static final String inventory_checkUrl = baseUrl + "remote/inventory_check";// 电子资产审核盘点--审核

    public static final String inventory_overUrl = baseUrl + "remote/inventory_over";// 电子资产：完成盘点

    public static final String inventory_task_publishUrl = baseUrl + "remote/inventory_task_publish";// 电子资产：盘点--发布盘点任务

    public static final String inventoryTaskHistory_listUrl = baseUrl + "remote/inventoryTaskHistory_list";// 电子资产：盘点--历史未审核任务

    public static final String inventoryTask_delUrl = baseUrl + "remote/inventoryTask_del";// 电子资产：盘点--删除任务

    public static final String inventoryTask_listUrl = baseUrl + "remote/inventoryTask_list";// 电子资产：审核盘点--当前任务列表

    /**
     * The review-side task fields use camel-case inventoryTask… routes, while the counting-side
     * fields above use inventory_… names. A new route must take the server's exact name, not the
     * pattern of its neighbours.
     */
    public static final String inventoryTaskOver_countUrl = baseUrl + "remote/inventoryTaskOver_count";// 电子资产：审核盘点--根据任务获取已审核和异常资产数

    public static final String inventoryTaskMaterial_listUrl = baseUrl + "remote/inventoryTaskMaterial_list";// 电子资产：审核盘点--根据任务获取当前未盘点的资产列表

    public static final String inventoryTaskResults_listUrl = baseUrl + "remote/inventoryTaskResults_list";// 电子资产：审核盘点--根据任务获取当前已盘点列表

    public static final String inventoryTaskOver_listUrl = baseUrl + "remote/inventoryTaskOver_list";// 电子资产：审核盘点--根据任务获取已审核和异常资产列表

    public static final String inventoryTaskOverResults_listUrl = baseUrl + "remote/inventoryTaskOverResults_list";// 电子资产：审核盘点--根据任务获取已审核和异常资产明细

    public static final String inventoryTask_all_listUrl = baseUrl + "remote/inventoryTask_all_list";// 电子资产：审核盘点--已发布所有盘点任务（包括完成的）

    public static final String inventory_userUrl = baseUrl + "remote/inventory_user";// 电子资产：审核盘点--添加审核人员

    public static final String inventory_user_delUrl = baseUrl + "remote/inventory_user_del";// 电子资产：审核盘点--删除审核人员

	// ----------------------------------------End资产盘点--------------------------------------------------

    // ---------------------------------------Start资产遗失-------------------------------------------------

    public static final String material_lossInfoUrl = baseUrl + "material_loss/material_lossInfo";//遗失器材信息

    /**
     * In this loss section only material_lossInfoUrl uses material_loss/. This and the other loss
     * routes go to remote/.
     */
    public static final String loss_desciUrl = baseUrl + "remote/loss_desci";// 历史遗失信息

    public static final String loss_listUrl = baseUrl + "remote/loss_list";// 获取遗失信息列表

    public static final String loss_maintain_listUrl = baseUrl + "remote/loss_maintain_list";// 遗失维修信息

    public static final String loss_maintain_infoUrl = baseUrl + "remote/loss_maintain_info";// 获取遗失维修信息详情列表

    public static final String loss_maintain_saveUrl = baseUrl + "remote/loss_maintain_save";// 保存或修改遗失维修信息

    
    // ------------------------------------------End资产遗失-------------------------------------------------

    // ----------------------------------------Start资产借用--------------------------------------------------

    public static final String station_active_listUrl = baseUrl + "remote/station_active_list";// 电子资产借用--选择器材

    /**
     * The borrow flow is spread over four remote/ routes: choosing items, creating the pick-up
     * order, saving the application record and listing those records.
     */
    public static final String material_historyUrl = baseUrl + "remote/material_history";// 电子资产借用--生成领取订单

    public static final String materialUrl = baseUrl + "remote/material";// 电子资产保存器材申请记录表(借用)

    public static final String materiallistUrl = baseUrl + "remote/materiallist";// 电子资产获取器材申请记录表(借用)

    // ----------------------------------------End资产借用-------------------------------------------------

    // ----------------------------------------Start资产维修-------------------------------------------------

    public static final String material_maintainUrl = baseUrl + "remote/material_maintain";// 电子资产--维修器材

    /**
     * Lists maintenance records through remote/. The review save for repairs goes through taskUrl,
     * outside this section.
     */
    public static final String material_maintain_listUrl = baseUrl + "remote/material_maintain_list";// 电子资产：维修器材--未维修的维修记录列表

    // -------------------------------------------End资产维修-------------------------------------------------
    
    // ----------------------------------------Start资产报废-------------------------------------------------

    public static final String material_scrapUrl = baseUrl + "remote/material_scrap";// 电子资产--报废器材

    /**
     * Reports scrapping through material/, while material_scrapUrl above uses remote/, so the two
     * scrap routes reach different server groups.
     */
    public static final String outboundMaterialUrl = baseUrl + "material/outboundMaterial";// 电子资产--群分机报废器材

    public static final String material_scrap_listUrl = baseUrl + "remote/material_scrap_list";// 未报废的报废记录列表

    // ---------------------------------------End资产报废-------------------------------------------------

    public static final String deleteTaskUrl = baseUrl + "taskService/deleteTask";//删除任务

    /**
     * Task deletion uses taskService/, but saving and status icons use remote/, so task operations
     * do not share one group.
     */
    public static final String taskUrl = baseUrl + "remote/task";// 电子资产：审核维修--保存

    public static final String task_statusUrl = baseUrl + "remote/task_status";// 获取任务图标

    public static final String material_noreturn_list_countUrl = baseUrl + "remote/material_noreturn_list_count";// 群队长：对超领用户领用的该级目录的器材汇总

    public static final String material_noreturn_user_list_countUrl = baseUrl + "remote/material_noreturn_user_list_count";// 群队长：获取超领用户领用具体信息

    public static final String material_noreturn_user_listUrl = baseUrl + "remote/material_noreturn_user_list";// 获取超领用户领用具体信息

    /**
     * The string carries no query part, so the type code in the note is not encoded in this field.
     */
    public static final String saveKeepWatchUrl = baseUrl + "keepwatch/saveKeepWatch";//分机接口，值班签到 ` type(0:签到;1:7:30交班;2:15:30交班)

    /**
     * Patrol hazard types, media upload and hazard save go to hidden/. The older patrol history,
     * detail and list routes below use remote/.
     */
    public static final String queryPatrollTypeUrl = baseUrl + "hidden/queryPatrollType";//分机接口，获取巡逻时隐患类型

    public static final String saveHeddenMediaUrl = baseUrl + "hidden/saveHeddenMedia";//分机接口，上传隐患媒体

    public static final String SaveHiddenDangerUrl = baseUrl + "hidden/SaveHiddenDanger";//分机接口，上传隐患信息

    public static final String attendanceRecordUrl = baseUrl + "sign/attendanceRecord";//分机接口，查看考勤记录

    public static final String inout_orderUrl = baseUrl + "remote/inout_order";// 电子资产que寻该用户 是否可以领用物品和归还物品

    public static final String queryInfoUrl = baseUrl + "hidden/queryInfo";//分机接口，查看周边隐患信息

    public static final String patrol_history_listUrl = baseUrl + "remote/patrol_history_list";// 获得巡逻记录的历史隐患--分机佩戴的物品名称

    public static final String patrol_desciUrl = baseUrl + "remote/patrol_desci";// 巡逻隐患详情

    public static final String patrol_listUrl = baseUrl + "remote/patrol_list";// 获得巡逻记录的隐患--分机

    public static final String material_receiver_listUrl = baseUrl + "remote/material_receiver_list";// 要领取的器材之前的历史领取者

    public static final String publish_newsUrl = baseUrl + "remote/publish_news";// 发布新闻信息

    /**
     * Loss reasons, the QR lookup of lost items and the loss submission share the material_loss/
     * group with queryMaterialInForUrl and getMaterialPermissionsUrl.
     */
    public static final String queryLossReasonUrl = baseUrl + "material_loss/queryLossReason";// 获取遗失原因

    public static final String queryMaterialLossInForUrl = baseUrl + "material_loss/queryMaterialLossInFor";// 查看二维码获取遗失器材信息

    public static final String saveMaterialLossHYJUrl = baseUrl + "material_loss/saveMaterialLossHYJ";// 提交遗失器材

    public static final String material_return_listUrl = baseUrl + "remote/material_return_list";// 获取历史待归还列表

    public static final String material_returnUrl = baseUrl + "remote/material_return";// 电子资产--领用者器材的归还

    public static final String material_return_byMaterialIdUrl = baseUrl + "remote//material_return_byMaterialId";// 扫码--扫码-领用者器材的归还

    public static final String material_return_list_countUrl = baseUrl + "remote/material_return_list_count";// 电子资产--用户领用的器材的条数

    /**
     * The counter's view of a counting task and its asset list are separate remote/ routes from
     * the publisher's task routes in the asset-count section.
     */
    public static final String inventory_station_userUrl = baseUrl + "remote/inventory_station_user";// 电子资产：盘点人员查询资产盘点源头任务的接口

    public static final String inventory_station_materialUrl = baseUrl + "remote/inventory_station_material";// 电子资产：盘点人员根据盘点源头任务--查询资产列表的接口

    public static final String org_userUrl = baseUrl + "remote/org_user";// 获取群联系人

    public static final String news_historyUrl = baseUrl + "remote/news_history";// 获取群	信息

    public static final String news_delUrl = baseUrl + "remote/news_del";// 删除群信息

    public static final String news_userUrl = baseUrl + "remote/news_user";// 获取群	信息接收人

    public static final String news_user_delUrl = baseUrl + "remote/news_user_del";// 删除群信息接收人

    public static final String paramUrl = baseUrl + "remote/param";// 获取字典

    /**
     * User registration, listing, review, deletion and password reset all sit under remote/user_…
     * routes. Phone registration further down uses RegUser/.
     */
    public static final String user_addUrl = baseUrl + "remote/user_add";// 注册用户

    public static final String user_listUrl = baseUrl + "remote/user_list";// 获得下一级队长（用户）

    public static final String user_statusUrl = baseUrl + "remote/user_status";// 审核

    public static final String user_deleteUrl = baseUrl + "remote/user_delete";// 删除

    public static final String user_pwsUrl = baseUrl + "remote/user_pws";// 重置密码

    
    /**
     * Same sign/ group as postStatusUrl and upSignUrl.
     */
    public static final String leaveSignUrl = baseUrl + "sign/leaveSign";//分机接口，保存当前签到信息，进入离开界面

    /**
     * Returns only the newest device position according to its description, while
     * queryDeviecdLocalListUrl returns the list. Both are zbYangan/ routes with different action
     * names.
     */
    public static final String queryOrgDevicedListUrl = baseUrl + "zbYangan/queryOrgDevicedList";//分机接口，获取设备定位信息最新的首条信息


    public static final String signlistUrl = baseUrl + "remote/signlist";// 获取全部签到人信息(分机用)


    /**
     * The help-request flow is split over many remote/sos_… routes, for asking, replying, tracking
     * both sides' positions and finishing.
     */
    public static final String sos_replyUrl = baseUrl + "remote/sos_reply";// 应答地址

    public static final String sos_mine_listUrl = baseUrl + "remote/sos_mine_list";// 只看我的的求助列表

    public static final String sos_ask_fromAskIdUrl = baseUrl + "remote/sos_ask_fromAskId";// 根据通知id获取通知信息

    public static final String sos_ask_desciUrl = baseUrl + "remote/sos_ask_desci";// 求援详情

    public static final String sos_listUrl = baseUrl + "remote/sos_list";// 求援队列

    public static final String sos_reply_fromAskIdUrl = baseUrl + "remote/sos_reply_fromAskId";// 实时追踪别人求助情况

    public static final String sos_askUrl = baseUrl + "remote/sos_ask";// 发布求援信息

    /**
     * Uses the sosService/ group, separate from the remote/sos_… routes around it that deal with
     * the same help requests.
     */
    public static final String puishSosUrl = baseUrl + "sosService/puishSos";//手机发布求援信息/发布语音求援
    
    public static final String station_materialUrl = baseUrl + "remote/station_material";// 该站下面所有可借用的物品列表

    public static final String station_userUrl = baseUrl + "remote/station_user";// 该站下面所有用户

    public static final String sysnewsUrl = baseUrl + "remote/sysnews";// 获取人员消息

    public static final String task_historyUrl = baseUrl + "remote/task_history";// 获取下级的发布的信息--分机使用

    public static final String task_delUrl = baseUrl + "remote/task_del";// 执行人员新闻确认

    public static final String publish_taskUrl = baseUrl + "remote/publish_task";// 发布任务

    public static final String orgtreeUrl = baseUrl + "remote/orgtree";// 群、站等信息

    /**
     * Carries the same description as orgtreeUrl but goes to remote/sync/full/org/tree, not
     * remote/orgtree, so the two fields are not interchangeable.
     */
    public static final String orgtreezipUrl = baseUrl + "remote/sync/full/org/tree";// 群、站等信息

    public static final String task_userUrl = baseUrl + "remote/task_user";// 群、站人员信息

    public static final String task_user_delUrl = baseUrl + "remote/task_user_del";// 删除群相关信息

    public static final String save_train_listUrl = baseUrl + "remote/save_train_list";// 获得学习内容

    public static final String save_train_deleteUrl = baseUrl + "remote/save_train_delete";// 删除学习内容

    /**
     * Multiple-choice and true/false answers are saved through two different routes, so each kind
     * must be sent to its own field.
     */
    public static final String save_trainUrl = baseUrl + "remote/save_train";// 考核学习练习---保存从手机上填写的考核题

    public static final String save_judge_trainUrl = baseUrl + "remote/save_judge_train";// 考核学习练习---保存从手机上填写的判断题

    public static final String acceptHiddenDangerUrl = baseUrl + "hidden/acceptHiddenDanger";//分机接收隐患信息---（在seccode<=bcontent状态下手机可以点击接收隐患）

    public static final String saveHeddenMediaHistoryUrl = baseUrl + "hidden/saveHeddenMediaHistory";//分机上传维修后的隐患媒体信息---（seccode>bcontent时，手机上点击上传媒体数据，同时隐患信息表变成待审核）

    public static final String usernewsUrl = baseUrl + "remote/usernews";// 获取个人信息

    public static final String news_statusUrl = baseUrl + "remote/news_status";// 群队长审核

    public static final String sos_locUrl = baseUrl + "remote/sos_loc";//实时保存个人坐标点（执行求援一方实时保存个人坐标点）

    public static final String sos_infoUrl = baseUrl + "remote/sos_info";//根据通知id获取通知信息(查看别人求助情况查询接口---发布求助信息一方使用)

    public static final String sos_replay_locUrl = baseUrl + "remote/sos_replay_loc";// 实时追踪志愿单位位置

    public static final String sos_ask_finishUrl = baseUrl + "remote/sos_ask_finish";// 关闭求助信息(所有应答人标识坐标点都消失，并且标识此次求助已关闭。将逻辑状态stats改为2)

    /**
     * The pre-shift QR scan, the duty QR scan, the confirmation query and upKeepWatchCodeUrl all
     * use keepwatch/, each with its own action.
     */
    public static final String saveKeepWatchCodeUrl = baseUrl + "keepwatch/saveKeepWatchCode";  //班前会二维码扫描

    public static final String queryKeepWatchUrl = baseUrl + "keepwatch/queryKeepWatch";   //班前会确认人员信息

    public static final String queryYanganGroupListInfoUrl = baseUrl + "zbYangan/queryYanganGroupListInfo"; //获取城市战备云群（点击创建好的群组获取信息）

    public static final String yanganRadioInfoUrl = baseUrl + "zbYangan/yanganRadioInfo"; //获取设备信息

    /**
     * Same string as queryDeviecdLocalListUrl and yanGanUrl. Only the field name and its note
     * differ.
     */
    public static final String queryDeviecdLocalListzbUrl = baseUrl + "zbYangan/queryDeviecdLocalList";   //获取定位设备当前坐标 deviceId(选传)城市群组外的设备,分机人员

    public static final String storeMaterialUrl = baseUrl + "material/storeMaterial"; //无线分机报备器材

    public static final String deleteMaterialUrl = baseUrl + "material/deleteMaterial";   //无线分机删除器材

    public static final String keepWatchCodeUrl = baseUrl + "keepwatch/keepWatchCode";   //值班二维码扫描

    public static final String overYanganUrl = baseUrl + "zbYangan/overYangan"; //关闭群组

    /**
     * Remote-door permission and openDoorUrl at the end share the distanceOpen/ group.
     */
    public static final String queryDistanceOpenDoorPowerUrl = baseUrl + "distanceOpen/queryDistanceOpenDoorPower"; //远程开门权限

    public static final String sos_reply_finishUrl = baseUrl + "remote/sos_reply_finish";// 完成某个某个求助

    public static final String train_listUrl = baseUrl + "remote/train_list";// 在线学习信息


    /**
     *  GPS服务
     */
    public static final String gpsUrl = baseUrl + "remote/gps";// GPS信息

    /**
     * Receiving a readiness command and the two location queries below are all zbYangan/ routes.
     */
    public static final String saveRevicerUrl = baseUrl + "zbYangan/saveRevicer";//群分机接收战备云指令

    /**
     * Third field with the same route as queryDeviecdLocalListUrl.
     */
    public static final String yanGanUrl = baseUrl + "zbYangan/queryDeviecdLocalList";//群分机接收战备云指令--获取燕感人员信息

    /**
     * Differs from yanGanUrl only by the Bao in the action name, so the two return different
     * device lists.
     */
    public static final String shouBaoUrl = baseUrl + "zbYangan/queryDeviecdBaoLocalList";//群分机接收战备云指令--获取手报人员信息

    /**
     * The dispatch flow mixes groups: task info, assigning people, listing and closing use
     * dispatch/, while the user lookups between them use userService/.
     */
    public static final String sosInfoUrl = baseUrl + "dispatch/sosInfo";//调度-----根据任务ID获取景区求助信息

    public static final String getAllUserListUrl = baseUrl + "userService/getAllUserList";//调度-----获取所有用户信息

    public static final String selectUserByLoginNameUrl = baseUrl + "userService/selectUserByLoginName";//调度-----获取单个用户信息

    public static final String dispatchPersonUrl = baseUrl + "dispatch/dispatchPerson";//调度-----调度人员

    public static final String queryDispatchListUrl = baseUrl + "dispatch/queryDispatchList";//调度-----调度任务列表

    public static final String clossButtonUrl = baseUrl + "dispatch/clossButton";//调度-----点击空出结束任务按钮时获取最新提交状态

    public static final String clossstatusUrl = baseUrl + "dispatch/clossstatus";//调度-----确认任务结束按钮表示此任务结束

    public static final String updateUserHeaderPhotoUrl = baseUrl + "userService/updateUserHeaderPhoto";//分机上传头像

    public static final String queryYanganDataStateUrl = baseUrl + "zbYangan/queryYanganDataState";//忽略此次警情后，查询是否还有数据

    public static final String createGroupUrl = baseUrl + "zbYangan/createGroup";//创建城市群

    public static final String dispatCreatChGroupUrl = baseUrl + "zbYangan/dispatCreatChGroup";//创建城市群聊天群ID

    /**
     * YanGan/ and zbYangan/ differ in more than case, so they are separate server groups; group
     * creation exists in both.
     */
    public static final String queryYanGanListUrl = baseUrl + "YanGan/queryYanGanList";//获取人员信息燕感定位器,手报定位器

    public static final String addYanganGroupUserUrl = baseUrl + "YanGan/addYanganGroupUser";//创建城市战备群

    public static final String addYangandeviceUrl = baseUrl + "YanGan/addYangandevice";//创建城市战备群设备

    /**
     *  移动办公
     */
    public static final String pubListTaskUpFileUrl = baseUrl + "remote/pubListTaskUpFile";//移动办公接口---文件上传

    /**
     * The mobile-office calls use remote/ routes: upload, lists of sent and received tasks,
     * assignees, status feedback and completion.
     */
    public static final String getMyPushTaskListUrl = baseUrl + "remote/getMyPushTaskList";//移动办公接口---获取我的主动发起任务

    public static final String getMyPullTashListUrl = baseUrl + "remote/getMyPullTashList";//移动办公接口---获取我承接的任务

    public static final String getUserAsTaskUrl = baseUrl + "remote/getUserAsTask";//移动办公接口---获取承接任务的人

    public static final String upMypullTaskStatusUrl = baseUrl + "remote/upMypullTaskStatus";//移动办公接口---接收、已读、完成信息反馈

    public static final String taskFinishUrl = baseUrl + "remote/taskFinish";//移动办公接口---任务完成

    //获取领导信箱消息列表
    public static final String getAllInfosleadershipUrl = baseUrl + "remote/getAllInfosleadership";

    /*
	 * 后台统计
	 */
    public static final String totalUrl = baseUrl + "remote/app/summary/org/total";

    //获取 巡逻次数和提前报备信息
    public static final String getRightOneUrl = baseUrl + "statistics/getRightOne";

    //获取巡逻路线数据
    public static final String getPatrollDistUrl = baseUrl + "statistics/getPatrollDists";

    //获取群数据
    public static final String getEarlycakeUrl = baseUrl + "statistics/getEarlycake";

    //获取提前报备点和巡逻点
    public static final String getEarlyDistUrl = baseUrl + "statistics/getEarlyDist";

    //获取当天值班是否正常 和记录数
    public static final String getIsNormalRatioUrl = baseUrl + "statistics/getIsNormalRatio";

    //获取当月值班记录
    public static final String getkeepWatchMonthUrl = baseUrl + "statistics/getkeepWatchMonth";

    //获取左边 提前报备次数 巡逻次数
    public static final String getLeftOneUrl = baseUrl + "statistics/getLeftOne";

    //获取 器材领用情况
    public static final String getMaterialTypeUseUrl = baseUrl + "statistics/getMaterialTypeUse";

    //获取 器材总数量
    public static final String getTotalLibraryVolumeUrl = baseUrl + "statistics/getTotalLibraryVolume";

    //获取 人员结构
    public static final String personBackgroundUrl = baseUrl + "statistics/getPersonnelBackground";

    //调度驻守数量
    public static final String getMountGuardNumUrl = baseUrl + "statistics/getMountGuardNum";

    /**
     * Group add, update and member routes start with capitals after remote/, unlike delGroupUrl,
     * and must be written exactly so.
     */
    public static final String addGroupAndUserUrl = baseUrl + "remote/AddGroupAndUser"; //添加群组

    public static final String delGroupUrl = baseUrl + "remote/delGroup";  //删除群组

    public static final String upGroupUrl = baseUrl + "remote/UpGroup";  //修改群组备注名 删除成功群员

    public static final String UpAddGroupUsersUrl = baseUrl + "remote/UpAddGroupUsers";  //添加成功群员 修改群组备注名称

    public static final String getUserWhereOrgUrl = baseUrl + "remote/getUserWhereOrg"; //查看自己所在组织以及自己创建的群

    /**
     * Return and revoke of a task belong to the same mobile-office flow as the routes in the block
     * above.
     */
    public static final String sendMessageTaskUrl = baseUrl + "remote/sendMessageTask"; //移动办公接口---任务退回

    public static final String upUsersUrl = baseUrl + "remote/UpUsers";  //修改个人信息

    public static final String upMypullTaskRevokeUrl = baseUrl + "remote/upMypullTaskRevoke";//移动办公接口---撤销任务
    
    /**
     * The wired broadcast goes through zbYangan/, the same module as the readiness-group routes.
     */
    public static final String sendMessageYUrl = baseUrl + "zbYangan/sendMessageY";//有线广播接口

	public static final String upUserNewsStasusUrl = baseUrl + "remote/upUserNewsStasus";//群分机人员接口---上级领导接收调阅接口（修改未读状态为已读）

    public static final String getSysnewsUrl = baseUrl + "remote/getSysnews"; //群分机获取人员消息

    public static final String getUserInfoUrl = baseUrl + "remote/getUserInfo"; //群分机获取人员信息

    public static final String getMaterialPermissionsUrl = baseUrl + "material_loss/getMaterialPermissions"; //获取器材上传权限，配置了权限的上传全部群信息

	/**
	 * Dashboard data comes from statistics/ and patrol/. These routes have no explanatory notes
	 * beyond the action name.
	 */
	public static final String getStationUrl = baseUrl + "statistics/getStation"; //大屏获取群列表

	public static final String getConfigUrl = baseUrl + "patrol/getConfig"; //大屏获取巡逻点

	public static final String upKeepWatchCodeUrl = baseUrl + "keepwatch/upKeepWatchCode";
	
    public static final String getResultListUrl = baseUrl + "patrol/getResultList";

	public static final String getPatrolTopUrl = baseUrl + "statistics/getPatrolTop";

    /**
     * Phone registration starts a chain of RegUser/ calls: get a code, validate it, then pick
     * region and region level before applying to a group.
     */
    public static final String getVerificationCodeUrl = baseUrl + "RegUser/getVerificationCode";  //手机注册获取验证码

    public static final String ValidationUrl = baseUrl + "RegUser/Validation";  //手机注册验证验证码
	
    public static final String getLowAdministrativeOrganUrl = baseUrl + "RegUser/getLowAdministrativeOrgan";  //手机注册获取区域

    public static final String getLowAreaUrl = baseUrl + "RegUser/getLowArea";  //手机注册获取区域级别

    public static final String paramStationUrl = baseUrl + "remote/paramStation";  //获取市一级群

    public static final String StationApplyUrl = baseUrl + "RegUser/StationApply";  //上级群申请

    public static final String getStationApplyUrl = baseUrl + "RegUser/getStationApply";  //上级群申请记录

    /**
     * Group applications are made with StationApplyUrl, listed with getStationApplyUrl and
     * answered here, so one request passes through three routes.
     */
    public static final String userAddOrgUrl = baseUrl + "RegUser/userAddOrg";  //上级群申请 同意或者拒绝申请

    public static final String getStationIdByorgIdUrl = baseUrl + "RegUser/getStationIdByorgId";  //根据组织ID获取群ID

    public static final String getAddOrgLstUrl = baseUrl + "RegUser/getAddOrgLst";  //获取组织合并申请列表

    public static final String getMyAddOrgListUrl = baseUrl + "RegUser/getMyAddOrgList";  //获取组织合并已申请未审核

    /**
     * Organisation merges follow the same pattern: submit, list pending requests, then approve or
     * reject through saveMyAddOrgUrl, with getMyAddOrgUrl reporting the result.
     */
    public static final String saveAddOrgUrl = baseUrl + "RegUser/saveAddOrg";  //组织提交申请合并

    public static final String saveMyAddOrgUrl = baseUrl + "RegUser/saveMyAddOrg";  //组织合并通过或拒绝

    public static final String getOrgByStationUrl = baseUrl + "RegUser/getOrgByStation";  //获取组织

    public static final String delOrgByUserUrl = baseUrl + "RegUser/delOrgByUser";  //申请用户退出群组

    public static final String getMyAddOrgUrl = baseUrl + "RegUser/getMyAddOrg";  //组织合并是否通过

    public static final String getCountUrl = baseUrl + "RegUser/getCount";  //获取组织人数

    public static final String getMyUserAddOrgListUrl = baseUrl + "RegUser/getMyUserAddOrgList";  //获取想要加入组织人数

    /**
     * The mail-loss routes live under RegUser/ rather than material_loss/, so they are separate
     * from the loss submissions above.
     */
    public static final String addMaterialYqUrl = baseUrl + "RegUser/addMaterialYq";  //遗失邮寄创建

	public static final String getMaterialYqUrl = baseUrl + "RegUser/getMaterialYq";  //遗失邮寄列表

	public static final String delMaterialYqUrl = baseUrl + "RegUser/delMaterialYq";  //遗失邮寄删除

	public static final String getVisitInfoUrl = baseUrl + "RegUser/getVisitInfo";  //遗失邮寄获取改地址信息

	public static final String addUserInOutUrl = baseUrl + "RegUser/addUserInOut";  //遗失邮寄快递入驻

	public static final String getUserInOutUrl = baseUrl + "RegUser/getUserInOut";  //遗失邮寄快递入驻获取快递公司与快递员

	public static final String getVisitInOutInfoUrl = baseUrl + "RegUser/getVisitInOutInfo";  //遗失邮寄快递入驻获取信息

	public static final String getUUidToUrl = baseUrl + "RegUser/getUUidTo";  //邮寄遗失器材

	public static final String getYQunitUrl = baseUrl + "RegUser/getYQunit";  //邮寄接受公司

	public static final String addVolunteerCarUrl = baseUrl + "RegUser/addVolunteerCar";  //添加外勤车辆

	/**
	 * Device records and authorization codes use InchService/; the code is uploaded through
	 * toAuthorizationUrl and read back by station id.
	 */
	public static final String saveOrUpStationByMacUrl = baseUrl + "InchService/saveOrUpStationByMac";  //保存或者更新 群安设备说表

	public static final String toAuthorizationUrl = baseUrl + "InchService/ToAuthorization";  //上传授权代码到 平台

	public static final String findCodeByStationIdUrl = baseUrl + "InchService/findCodeByStationId";  //根据群安编号获取授权代码

	/**
	 * Shares distanceOpen/ with queryDistanceOpenDoorPowerUrl, so permission checks and door
	 * commands are separate calls.
	 */
	public static final String openDoorUrl = baseUrl + "distanceOpen/openDoor";  //远程开关门
	
}
