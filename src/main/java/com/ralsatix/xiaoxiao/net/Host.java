/*
 * Holds the server roots and the relative API paths used by the network layer. NovateCreator reads
 * BASE_URL and MAP_URL each time it builds a client. These fields are public and not final, so
 * reassigning one changes the target of every later request. The paths have no leading slash, so
 * they resolve beneath the trailing slash of the base URL.
 */
package com.ralsatix.xiaoxiao.net;

public class Host {
    /**
     * Root that NovateCreator.getNovate passes to initNovate.
     */
    public static String BASE_URL = "https://api.campus-app.example/";
    /**
     * Root for NovateCreator.getNovate2, under which DingWeiUtils sends its relative geocoder
     * request.
     */
    public static String MAP_URL = "https://api.map.baidu.com/";
    public static String SOCKET_URL = "wss://api.campus-app.example/socket";

    public static String login = "api/login";  //登陆
    public static String send = "api/auth/send";  //发送验证码
    public static String user_id = "api/users/"; //获取用户信息
    public static String index = "api/adv/index/";  //获取首页轮播数据，头部
    public static String wenzhang = "api/discuss/index"; //获取文章列表
    public static String save = "api/follow/save"; //关注接口
    public static String cleckfabulous = "api/cleckfabulous"; //判断用户点赞接口
    /**
     * Matches the fixed prefix of the route NetInterface declares as api/discuss/read/{id}.
     */
    public static String xiangqing = "api/discuss/read/"; //文章详情接口
    public static String pinglun = "api/user/comment/save"; //发布评论接口
    public static String shangchuan = "api/upload/save"; //图片上传接口
    public static String shanghurenzheng = "api/shops/save"; //商户认证接口
    public static String update = "api/user/update"; //修改用户信息接口
    public static String xuexiao = "api/school/index"; //学校列表
    public static String zhiye = "api/vocation/index"; //职业列表
    public static String shenfen = "api/user/identity/save"; //身份认证
    public static String big = "api/user/big"; //大咖认证
    public static String guanyu = "api/about";  //关于我们
    public static String fabu = "api/user/discuss/save";  //发布文章
    public static String obtain = "api/fabulous/obtain";  //点赞
    public static String wodepinglun = "api/comment/index";  //我的评论
    public static String help = "api/help";  //帮助与反馈
    public static String lahei = "api/black/save";  //拉黑
    public static String heimingdan = "api/black/index";  //黑名单列表
    public static String search = "api/discuss/search";  //搜索
    public static String guanzhuliebiao = "api/follow/follow";  //关注列表
    public static String fensiliebiao = "api/follow/fans";  //粉丝列表
    public static String yonghuwenzhang = "api/users/discuss/";  //获取用户文章
    public static String guanzhu = "api/follow/index";  //获取关注列表-我关注的
    public static String tree = "api/discuss/tree";  //话题二级树
    public static String zhuanfa = "api/relay/save/";  //转发
    public static String jubao = "api/report/save";  //举报
    public static String chengshi = "api/area/index";  //获取城市
    public static String chat = "api/chat";  //聊天

}
