/*
 * Translates error codes reported by the Hikvision player SDK, given as decimal strings, into
 * Chinese messages for logs and callers. A single static lookup does the work and keeps no state,
 * so it can be called from any thread. A code it does not know comes back unchanged rather than
 * being replaced by a generic text.
 */
package com.brinorix.android.media.hikvision_player;

import android.text.TextUtils;

public class HikvisionErrorCode {

    /**
     * Matches on the exact decimal text, so "024373856" or " 24373856" find no case and come back
     * as given. msg starts as the input, so null returns null, "" returns "", and an unlisted code
     * such as "24373870" returns "24373870".
     */
    public static String getErrMsg(String code) {
        String msg = code;
        // The isEmpty check keeps null out of the switch, because switching on a null String
        // throws NullPointerException. Empty input is skipped too, though no case would match it
        // anyway.
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                // The cases run from 24373856 to 24373937. The first block, up to 24373869,
                // reports socket and completion-port setup failures.
                case "24373856":
                    msg = "创建socket失败";
                    break;
                case "24373857":
                    msg = "设置socket地址重用失败";
                    break;
                case "24373858":
                    msg = "生成socket地址结构失败";
                    break;
                case "24373859":
                    msg = "设置socket缓冲区失败";
                    break;
                case "24373860":
                    msg = "绑定socket端口失败";
                    break;
                case "24373861":
                    msg = "监听socket失败";
                    break;
                case "24373862":
                    msg = "连接socket失败";
                    break;
                case "24373863":
                    msg = "socket句柄无效";
                    break;
                case "24373864":
                    msg = "绑定io完成端口队列失败";
                    break;
                case "24373865":
                    msg = "iocp发送数据失败";
                    break;
                case "24373866":
                    msg = "iocp接收数据失败";
                    break;
                case "24373867":
                    msg = "投递iocp完成状态失败";
                    break;
                case "24373868":
                    msg = "iocp接收连接失败";
                    break;
                case "24373869":
                    msg = "绑定io完成端口句柄失败";
                    break;
                // From here the cases cover argument, token, session, URL, RSA, AES and base64
                // errors. 24373870, 24373882 and 24373892 have no case and fall through to
                // default.
                case "24373871":
                    msg = "函数参数无效";
                    break;
                case "24373872":
                    msg = "功能不支持或未实现";
                    break;
                case "24373873":
                    msg = "身份认证token无效";
                    break;
                case "24373874":
                    msg = "会话handle无效";
                    break;
                case "24373875":
                    msg = "url格式错误";
                    break;
                case "24373876":
                    msg = "数据长度超出限制范围";
                    break;
                case "24373877":
                    msg = "rtsp协议报文异常";
                    break;
                case "24373878":
                    msg = "传输方式无效或不支持";
                    break;
                case "24373879":
                    msg = "埋点库调用异常";
                    break;
                case "24373880":
                    msg = "重复打开传输连接";
                    break;
                case "24373881":
                    msg = "设置socket多播ttl失败";
                    break;
                case "24373883":
                    msg = "rsa公钥初始化失败";
                    break;
                case "24373884":
                    msg = "rsa公钥加密失败";
                    break;
                case "24373885":
                    msg = "aes加密失败";
                    break;
                case "24373886":
                    msg = "base64编码失败";
                    break;
                case "24373887":
                    msg = "获取随机数失败";
                    break;
                case "24373888":
                    msg = "异步消息回调异常";
                    break;
                case "24373889":
                    msg = "rtsp会话状态无效";
                    break;
                case "24373890":
                    msg = "rtsp异步会话信息无效";
                    break;
                case "24373891":
                    msg = "会话配置信息无效";
                    break;
                case "24373893":
                    msg = "ip/域名转换ip失败";
                    break;
                // From 24373894 to 24373909, each RTSP request has two codes. The even one is a
                // failed send and the odd one is a response timeout: 24373898 is a failed play
                // send and 24373899 a play response timeout.
                case "24373894":
                    msg = "发送describe失败";
                    break;
                case "24373895":
                    msg = "接收describe响应超时";
                    break;
                case "24373896":
                    msg = "发送setup失败";
                    break;
                case "24373897":
                    msg = "接收setup响应超时";
                    break;
                case "24373898":
                    msg = "发送play失败";
                    break;
                case "24373899":
                    msg = "接收play响应超时";
                    break;
                case "24373900":
                    msg = "发送teardown失败";
                    break;
                case "24373901":
                    msg = "接收teardown响应超时";
                    break;
                case "24373902":
                    msg = "发送options失败";
                    break;
                case "24373903":
                    msg = "接收options响应超时";
                    break;
                case "24373904":
                    msg = "发送pause失败";
                    break;
                case "24373905":
                    msg = "接收pause响应超时";
                    break;
                case "24373906":
                    msg = "发送forceiframe失败";
                    break;
                case "24373907":
                    msg = "接收forceiframe响应超时";
                    break;
                case "24373908":
                    msg = "发送setparameter失败";
                    break;
                case "24373909":
                    msg = "接收setparameter响应超时";
                    break;
                // The remaining cases cover receive and parsing problems, UDP/TCP transport
                // creation, thread and queue handles, initialization state and buffer length.
                // 24373937 is the failure after repeated stream-fetch attempts.
                case "24373910":
                    msg = "异步接收超时";
                    break;
                case "24373911":
                    msg = "数据接收不完整";
                    break;
                case "24373912":
                    msg = "解析rtsp报文失败";
                    break;
                case "24373913":
                    msg = "心跳超时(client与server间)";
                    break;
                case "24373914":
                    msg = "处理接收到的数据异常";
                    break;
                case "24373915":
                    msg = "获取server端udp端口失败";
                    break;
                case "24373916":
                    msg = "创建udp传输失败";
                    break;
                case "24373917":
                    msg = "创建tcp传输失败";
                    break;
                case "24373918":
                    msg = "开启udp传输失败";
                    break;
                case "24373919":
                    msg = "开启tcp传输失败";
                    break;
                case "24373920":
                    msg = "socket设置失败";
                    break;
                case "24373921":
                    msg = "请求端不是集群调度节点";
                    break;
                case "24373922":
                    msg = "线程句柄无效";
                    break;
                case "24373923":
                    msg = "无可用会话句柄";
                    break;
                case "24373924":
                    msg = "会话句柄已经在队列中";
                    break;
                case "24373925":
                    msg = "创建异步io队列失败";
                    break;
                case "24373926":
                    msg = "回调线程出现阻塞";
                    break;
                case "24373927":
                    msg = "转封装库接口调用失败";
                    break;
                case "24373928":
                    msg = "获取设置当前程序运行路径失败";
                    break;
                case "24373929":
                    msg = "文件打开失败";
                    break;
                case "24373930":
                    msg = "json解析失败";
                    break;
                case "24373931":
                    msg = "sdp解析失败";
                    break;
                case "24373932":
                    msg = "sdk未初始化";
                    break;
                case "24373933":
                    msg = "rtsp协议栈未初始化";
                    break;
                case "24373934":
                    msg = "sdp媒体信息少于等于0";
                    break;
                case "24373935":
                    msg = "绝对时间转换失败";
                    break;
                case "24373936":
                    msg = "buffer长度不足";
                    break;
                case "24373937":
                    msg = "多次尝试取流后依旧失败";
                    break;


                // Default leaves msg as the original code, so the caller still sees which code
                // occurred.
                default:
                    break;
            }
        }
        return msg;
    }
}
