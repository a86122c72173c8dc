/*
 * Holds the numeric codes the device protocol puts into byte buffers: stream kinds, authentication
 * stages, frame and codec identifiers, audio format indexes, event kinds, control command types,
 * and the small enumerations those commands carry, such as playback actions, pan and tilt moves,
 * record modes and Wi-Fi settings. Other classes in this package read or write these values. For
 * example, Ex_AuthHead starts and resets its type to AUTH_TYPE_UNKN, and Ex_IOCTRLListEventReq
 * places an event code into a request. The only code here is IOCTRLPtzCmd, which packs a channel
 * and a move code into a fixed eight-byte command.
 */
package com.p2p.pppp_api;

public class AUTH_AV_IO_Proto
{
    
    /**************************************************************************/
    
    /** 协议数据类型 */
    public static final int SIO_TYPE_UNKN = 0;      /** 未知数据 */
    /**
     * Stream kinds run from 1 to 4, with 0 kept for data whose kind is not known.
     */
    public static final int SIO_TYPE_AUTH = 1;      /** 认证数据 */
    public static final int SIO_TYPE_VIDEO = 2;     /** 视频数据 */
    public static final int SIO_TYPE_AUDIO = 3;     /** 音频数据 */
    public static final int SIO_TYPE_IOCTRL = 4;    /** 控制数据 */
    
    /** 认证类型 */
	/** 未知认证类型 */
	public static final int AUTH_TYPE_UNKN = 0x00;
	
	/** 认证请求 */
	public static final int AUTH_TYPE_REQ = 0x01;
	
	/** 认证响应 */
	public static final int AUTH_TYPE_RESP = 0x02;
	
	/** 认证成功 */
	public static final int AUTH_TYPE_OK = 0x03;
	
	/** 认证失败 */
	public static final int AUTH_TYPE_FAILED = 0x04;
    
    /** 视频帧类型 */
    public static final int VFRAME_FLAG_I = 0;      /** I 帧 */
    public static final int VFRAME_FLAG_P = 1;      /** P 帧 */
    public static final int VFRAME_FLAG_B = 2;      /** B 帧 */
    
    /** 视频编码识别 */
    public static final int CODECID_UNKN = 0;       /** 未知编码类型 */
    /**
     * Video codec IDs 1 to 3 and audio codec IDs 0x4FF to 0x503 do not overlap, so one codec field
     * can hold either kind and still be told apart; 0 marks an unknown codec.
     */
    public static final int CODECID_V_MJPEG = 1;    /** 视频编码为 JPEG */
    public static final int CODECID_V_MPEG4 = 2;    /** 视频编码为 MPEG4 */
    public static final int CODECID_V_H264 = 3;     /** 视频编码为 H264 */
    
    /** 音频编码识别 */
    public static final int CODECID_A_PCM = 0x4ff;  /** 音频编码为原始 PCM 编码 */
    /**
     * The audio IDs are consecutive: PCM is 0x4FF (1279), and each following codec adds one,
     * ending with AAC at 0x503 (1283).
     */
    public static final int CODECID_A_ADPCM = 0x500;/** 音频编码为 ADPCM 编码 */
    public static final int CODECID_A_SPEEX = 0x501;/** 音频编码为 SPEEX 编码 */
    public static final int CODECID_A_AMR = 0x502;  /** 音频编码为 AMR 编码 */
    public static final int CODECID_A_AAC = 0x503;  /** 音频编码为 AAC 编码 */
    
    /** 音频位深 */
    public static final int ADATABITS_8 = 0;        /** 音频位深为 8 bits */
    /**
     * Bit depth is an index, not a bit count: 0 stands for 8 bits and 1 for 16 bits.
     */
    public static final int ADATABITS_16 = 1;       /** 音频位深为 16 bits */
    
    /** 音频采样率 */
	public static final int ASAMPLE_RATE_8K  = 0x00;	// 8000Hz
	/**
	 * Sample rates are sent as indexes 0 to 8 rather than in hertz; the trailing comments give the
	 * rate each index stands for, so 0x03 means 16000 Hz.
	 */
	public static final int ASAMPLE_RATE_11K = 0x01;	// 11025Hz
	public static final int ASAMPLE_RATE_12K = 0x02;	// 12000Hz
	public static final int ASAMPLE_RATE_16K = 0x03;	// 16000Hz
	public static final int ASAMPLE_RATE_22K = 0x04;	// 22050Hz
	public static final int ASAMPLE_RATE_24K = 0x05;	// 24000Hz
	public static final int ASAMPLE_RATE_32K = 0x06;	// 32000Hz
	public static final int ASAMPLE_RATE_44K = 0x07;	// 44100Hz
	public static final int ASAMPLE_RATE_48K = 0x08;	// 48000Hz
    
    /** 音频通道 */
    public static final int ACHANNEL_MONO = 0;      /** 单声道 */
    public static final int ACHANNEL_STERO = 1;     /** 立体声 */
    
    /**************************************************************************/
    
    /** 
 	 *@brief 事件类型
 	 */
  	public static final byte IOCTRL_EVENT_ALL = 0x00;       		// 所有事件
  	/**
  	 * Event codes are declared as byte so they can be stored straight into a one-byte field, as
  	 * Ex_IOCTRLListEventReq.parseContent does with its eventType argument; 0x00 asks for events of
  	 * every kind.
  	 */
  	public static final byte IOCTRL_EVENT_MD = 0x01;        		// 移动检测
  	public static final byte IOCTRL_EVENT_IOALARM = 0x02;   		// IO报警事件
  	public static final byte IOCTRL_EVENT_VIDEOLOST = 0x03; 		// 视频丢失事件
  	public static final byte IOCTRL_EVENT_VIDEORESUME = 0x04;		// 视频恢复事件
  	public static final byte IOCTRL_EVENT_SD_EXCEP = 0x05;  		// SD卡异常事件
    
    /** 视频相关 */
    public static final int IOCTRL_TYPE_PUSH_CamIndex    = 0x0000;
    /**
     * Start and stop commands for video, audio, the speaker and manual recording come as plain
     * pairs, with no response code of their own.
     */
    public static final int IOCTRL_TYPE_VIDEO_START      = 0x0001;      // 打开视频传输
    public static final int IOCTRL_TYPE_VIDEO_STOP       = 0x0002;      // 关闭视频传输
    
    /** 音频相关 */
    public static final int IOCTRL_TYPE_AUDIO_START      = 0x0003;      // 打开音频传输
    public static final int IOCTRL_TYPE_AUDIO_STOP       = 0x0004;      // 关闭音频传输
    
    /**
     * Each _REQ code declared here has its _RESP reply at the next value, so 0x0005 is answered by
     * 0x0006 and 0x0021 by 0x0022.
     */
    public static final int IOCTRL_TYPE_DEVINFO_REQ      = 0x0005;      // 获取系统信息
    public static final int IOCTRL_TYPE_DEVINFO_RESP     = 0x0006;      // 获取系统信息回应
    
    public static final int IOCTRL_TYPE_RECORD_PLAYCONTROL_REQ  = 0x0007;	// 录像控制
    public static final int IOCTRL_TYPE_RECORD_PLAYCONTROL_RESP = 0x0008;	// 录像控制回应
    
    public static final int IOCTRL_TYPE_PTZ_COMMAND = 0x0009;      // PTZ控制命令
    
    public static final int IOCTRL_TYPE_LISTEVENT_REQ    = 0x000a;      // 查询录像文件
    public static final int IOCTRL_TYPE_LISTEVENT_RESP   = 0x000b;      // 查询录像回应
    
    /**
     * EVENT_NOTIFY has no request partner; it is the code for an event notice itself, while 0x000f
     * and 0x0010 turn such notices on or off.
     */
    public static final int IOCTRL_TYPE_EVENT_NOTIFY     = 0x000c;      // 事件通知
    
    public static final int IOCTRL_TYPE_EMAIL_ON_OFF_REQ = 0x000d;      // 开启或关闭发送报警邮件功能
    public static final int IOCTRL_TYPE_EMAIL_ON_OFF_RESP= 0x000e;      // 开启或关闭发送报警邮件功能回应
    
    public static final int IOCTRL_TYPE_EVENT_NOTIFY_ON_OFF_REQ = 0x000f;// 事件通知开启和关闭
    public static final int IOCTRL_TYPE_EVENT_NOTIFY_ON_OFF_RESP= 0x0010;// 事件通知开启和关闭回应
    
    public static final int IOCTRL_TYPE_GET_ON_OFF_VALUE_REQ     = 0x0011;// 获取摄像机状态
    public static final int IOCTRL_TYPE_GET_ON_OFF_VALUE_RESP    = 0x0012;// 获取摄像机状态回应
    
    public static final int IOCTRL_TYPE_SPEAKER_START    = 0x0013;      // 打开话筒输出
    public static final int IOCTRL_TYPE_SPEAKER_STOP     = 0x0014;      // 关闭话筒输出
    
    public static final int IOCTRL_TYPE_SETPASSWORD_REQ  = 0x0015;      // 修改密码
    public static final int IOCTRL_TYPE_SETPASSWORD_RESP = 0x0016;      // 修改密码回应
    
    public static final int IOCTRL_TYPE_SET_VIDEO_PARAMETER_REQ  = 0x0017; // 设置视频参数
    public static final int IOCTRL_TYPE_SET_VIDEO_PARAMETER_RESP = 0x0018; // 设置视频参数回应
    
    public static final int IOCTRL_TYPE_GET_VIDEO_PARAMETER_REQ  = 0x0019; // 获取视频参数
    public static final int IOCTRL_TYPE_GET_VIDEO_PARAMETER_RESP = 0x001a; // 获取视频参数回应
    
    public static final int IOCTRL_TYPE_LISTWIFIAP_REQ   = 0x001b;      // 获取WIFI列表
    public static final int IOCTRL_TYPE_LISTWIFIAP_RESP  = 0x001c;      // 获取WIFI列表回应
    
    public static final int IOCTRL_TYPE_SETWIFI_REQ      = 0x001d;      // 设置WIFI参数
    public static final int IOCTRL_TYPE_SETWIFI_RESP     = 0x001e;      // 设置WIFI参数回应
    
    public static final int IOCTRL_TYPE_SETMOTIONDETECT_REQ  = 0x001f;  // 设置移动检测
    public static final int IOCTRL_TYPE_SETMOTIONDETECT_RESP = 0x0020;  // 设置移动检测回应
    
    public static final int IOCTRL_TYPE_GETMOTIONDETECT_REQ  = 0x0021;  // 获取移动检测
    public static final int IOCTRL_TYPE_GETMOTIONDETECT_RESP = 0x0022;  // 获取移动检测回应
    
    public static final int IOCTRL_TYPE_FORMATEXTSTORAGE_REQ  = 0x0027; // 格式化外部存储
    public static final int IOCTRL_TYPE_FORMATEXTSTORAGE_RESP = 0x0028; // 格式化外部存储回应
    public static final int IOCTRL_TYPE_MANU_REC_START = 0x0029; 		// 开始手动录像
    public static final int IOCTRL_TYPE_MANU_REC_STOP  = 0x002a; 		// 停止手动录像
    
    public static final int IOCTRL_TYPE_SET_EMAIL_REQ  = 0x002b; 		// 设置邮箱参数
    public static final int IOCTRL_TYPE_SET_EMAIL_RESP = 0x002c; 		// 设置邮箱参数回应
    public static final int IOCTRL_TYPE_GET_EMAIL_REQ  = 0x002d; 		// 获取邮箱参数
    public static final int IOCTRL_TYPE_GET_EMAIL_RESP = 0x002e; 		// 获取邮箱参数回应
    
    public static final int IOCTRL_TYPE_AUTH_ADMIN_PASSWORD_REQ   = 0x002f; // 认证管理密码
    public static final int IOCTRL_TYPE_AUTH_ADMIN_PASSWORD_RESP  = 0x0030; // 认证管理密码回应
    public static final int IOCTRL_TYPE_SET_ADMIN_PASSWORD_REQ   = 0x0031;  // 设置管理密码
    public static final int IOCTRL_TYPE_SET_ADMIN_PASSWORD_RESP = 0x0032;   // 设置管理密码回应
    
    /**
     * Stream quality levels run from 1 to 4, from the low setting of the smaller QVGA size up to
     * the high setting of VGA, with 0 for unknown.
     */
    public static final int IOCTRL_QUALITY_UNKNOWN    = 0x00;
	public static final int IOCTRL_QUALITY_QVGA_LOW  	= 0x01;
	public static final int IOCTRL_QUALITY_QVGA_HIGH  = 0x02;
	public static final int IOCTRL_QUALITY_VGA_LOW  	= 0x03;
	public static final int IOCTRL_QUALITY_VGA_HIGH  	= 0x04;
    
    /**
     * Playback actions 0 to 3 are sent to control a recording; 4 marks that playback has reached
     * its end.
     */
    public static final int IOCTRL_RECORD_PLAY_START = 0;	// 开始播放录像
	public static final int IOCTRL_RECORD_PLAY_PAUSE = 1;	// 暂停播放录像
	public static final int IOCTRL_RECORD_PLAY_RESUME= 2;	// 继续播放录像
	public static final int IOCTRL_RECORD_PLAY_STOP  = 3;	// 停止播放录像
	public static final int IOCTRL_RECORD_PLAY_END   = 4;	// 录像播放结束
    
    /// camera control command
    public static final int IOCTRL_PTZ_STOP       = 0;
    /**
     * Move codes 1 to 8 give the eight directions and 0 halts movement; these and the zoom codes
     * below share one number space, and each fits in the control byte that IOCTRLPtzCmd.toBytes
     * writes.
     */
    public static final int IOCTRL_PTZ_UP         = 1;
    public static final int IOCTRL_PTZ_DOWN       = 2;
    public static final int IOCTRL_PTZ_LEFT       = 3;
    public static final int IOCTRL_PTZ_RIGHT      = 4;
    public static final int IOCTRL_PTZ_LEFT_UP    = 5;
    public static final int IOCTRL_PTZ_LEFT_DOWN  = 6;
    public static final int IOCTRL_PTZ_RIGHT_UP   = 7;
    public static final int IOCTRL_PTZ_RIGHT_DOWN = 8;
    
    /**
     * Zoom codes continue after the moves at 9 and 10 rather than starting again at 0, so one
     * control value names exactly one action.
     */
    public static final int IOCTRL_LENS_ZOOM_IN   = 9;
    public static final int IOCTRL_LENS_ZOOM_OUT  = 10;
    
    /**
     * Record mode 0 turns recording off; the others select full-time, alarm-triggered or manual
     * recording.
     */
    public static final int IOCTRL_RECORDTYPE_OFF           = 0;	// 不进行录像
	public static final int IOCTRL_RECORDTYPE_FULLTIME		= 1;	// 全时录像
	public static final int IOCTRL_RECORDTYPE_ALARM			= 2;	// 报警录像
	public static final int IOCTRL_RECORDTYPE_MANUAL		= 3;	// 手动录像
    
    /**
     * Wi-Fi security codes: 0 is invalid, 1 is an open network, and 2 to 6 name WEP and the WPA or
     * WPA2 variants with TKIP or AES.
     */
    public static final int IOCTRL_WIFIAPENC_INVALID	= 0;
	public static final int IOCTRL_WIFIAPENC_NONE		= 1;
	public static final int IOCTRL_WIFIAPENC_WEP		= 2;
	public static final int IOCTRL_WIFIAPENC_WPA_TKIP	= 3;
	public static final int IOCTRL_WIFIAPENC_WPA_AES	= 4;
	public static final int IOCTRL_WIFIAPENC_WPA2_TKIP	= 5;
	public static final int IOCTRL_WIFIAPENC_WPA2_AES	= 6;
    
    public static final int IOCTRL_WIFIAPMODE_NULL = 0;
	public static final int IOCTRL_WIFIAPMODE_MANAGED = 1;	// 通过无线路器连接
	public static final int IOCTRL_WIFIAPMODE_ADHOC = 2;	// Ad-Hoc直连
    
    /**************************************************************************/
    
    public static class IOCTRLPtzCmd
    {
        /**
         * Every PTZ command built here occupies exactly eight bytes.
         */
        public static final int                 LEN = 8;
        byte                                    channel = 0;
        byte                                    control = 0;
        byte                                    step = 0;
        
        /**
         * Builds the eight-byte command. Byte 0 and bytes 3 to 7 stay zero, byte 1 holds the low
         * eight bits of channel, and byte 2 holds the control code. For channel 1 and
         * IOCTRL_PTZ_LEFT the result is {0, 1, 3, 0, 0, 0, 0, 0}; channel 257 would also land as 1
         * after the cast.
         */
        public static byte[] toBytes(int channel, byte control)
        {
            byte[] content = new byte[LEN];
            java.util.Arrays.fill(content, (byte)0x00);
            content[1] = (byte)channel;
            content[2] = control;
            return content;
        }
    }
    
}
