/*
 * Integer codes and small parameter holders for an audio engine: file formats, record or play
 * modes, callback kinds, engine modes, speaker kinds, echo-cancellation and noise-reduction levels
 * and switches, query selectors, AGC parameter selectors and end types. Each nested class only
 * groups public constants, so callers pass plain ints and nothing checks that a value belongs to
 * the right group. Agc_Param is a mutable holder for one full AGC setting. The outer class holds
 * six equalizer frequency fields. The outer class and Agc_Param both start at Java's zero
 * defaults.
 */
package com.hikvision.audio;

public class AudioEngineParam {

        /**
         * Four formats coded 0 to 3. The unknown format takes the highest code, 3, not a negative
         * or zero value.
         */
        public static class AUDFILE_FOMMAT_TYPE	{
                static public final	int AUD_FILE_FORMAT_WAV		= 0;
                static public final int AUD_FILE_FORMAT_AAC		= 1;
                static public final int AUD_FILE_FORMAT_MP3		= 2;
                static public final int AUD_FILE_FORMAT_UNKNOW		= 3;
        }

    //给接口设置变幻参数使用
    static public class Agc_Param
    {
        public int agc_mode;//AGC模式:0为输出音量大小可以调节; 1为输出音量大小不变
        public int agc_gain_level;//agc增益等级 (范围：0~80)
        public int agc_limit_flag;   // 是否使用限制模式 (0-No, 非0-Yes)
        public int agc_max_gain;      // 单次提升音量的增益最大值。 agc_max_gain:0~90              默认30
        public int agc_speed_level;   // 音量转换速度等级:范围是0-100，0最慢，100最快
        public int agc_silence_level; // 静音级别，级别越大越容易检测到静音 0-100
        public int agc_begin_first_flag  ;  // AGC首次打开标识:为1时，表示内部使用箭头检测，暂不使用简化算法
        public int agc_noise_level        ;    // 噪音阈值。<=噪音阈值时，调节到最小音量。                                                 默认-75dB
        public int agc_output_noise_level ;   // 噪音阈值。<=噪音阈值时，调节到最小音量。ANR=open时，该值自动跟ANR参数绑定;ANR=close时，该值为agc_noise_level的值,默认-75dB
    }


    /**
     * Modes start at 1, so 0 is not a defined mode here.
     */
    static public class PARAM_MODE_TYPE {
        static public final int PARAM_MODE_RECORDE = 1;
        static public final int PARAM_MODE_PLAY = 2;
    }

    /**
     * Callback kinds run 1 to 8 with no gaps. A value outside that range matches none of them.
     */
    static public class DATA_CALLBACK_TYPE{
        static public final int PLAY_DATA_CALLBACK = 1;
        static public final int RECORDE_DATA_CALLBACK = 2;
        static public final int CAPTURE_DATA_CALLBACK = 3;
        static public final int ERROR_INFO_CALLBACK = 4;
        static public final int INTERCOM_PCMDATA_CALLBACK = 5;
        static public final int CAPTURE_DATA_CALLBACK_EX = 6;
        static public final int MIX_DATA_CALLBACK = 7;
        static public final int RESAMPLE_DATA_CALLBACK = 8;
    }

    /**
     * Engine modes are numbered 1 to 5, so 0 is not one of them.
     */
    static public class CAE_MODE_TYPE {
        static public final int CAE_PLAY           = 1;
        static public final int CAE_RECORDE        = 2;
        static public final int CAE_INTERCOM       = 3;
        static public final int CAE_FILE_LOCAL_PLAY  = 4;
        static public final int CAE_FILE_STREAM_PLAY = 5;
    }
    /**
     * Only two speaker kinds, 0 and 1.
     */
    static public class SPEAKER_TYPE {
        static public final int SPEAKER_VOICE_CALL    = 0;
        static public final int SPEAKER_MUSIC    = 1;
    }
    /**
     * Three reference-length choices, 0 to 2.
     */
    static public class AEC_REFLEN {
        static public final int	AEC_REFLEN_ZERO    = 0;
        static public final int	AEC_REFLEN_ONE     = 1;
        static public final int	AEC_REFLEN_TWO     = 2;
    }

    /**
     * Ten noise-reduction levels, 0 to 9. The constant names are spelled LEVER and must be used as
     * written.
     */
    static public class ANR_LEVEL {
        static public final int ANR_LEVER_ZERO      = 0;
        static public final int ANR_LEVER_ONE       = 1;
        static public final int ANR_LEVER_TWO       = 2;
        static public final int ANR_LEVER_THREE     = 3;
        static public final int ANR_LEVER_FOUR      = 4;
        static public final int ANR_LEVER_FIVE      = 5;
        static public final int ANR_LEVER_SIX       = 6;
        static public final int ANR_LEVER_SEVEN     = 7;
        static public final int ANR_LEVER_EIGHT     = 8;
        static public final int ANR_LEVER_NINE      = 9;

    }
    /**
     * Four echo-cancellation levels, 0 to 3, a smaller range than the ten ANR levels.
     */
    static public class AEC_LEVEL {
        static public final int AEC_LEVEL_ZERO      = 0;
        static public final int AEC_LEVEL_ONE       = 1;
        static public final int AEC_LEVEL_TWO       = 2;
        static public final int AEC_LEVEL_THREE     = 3;
    }
    /**
     * Like AEC_SWITCH, 0 means closed and 1 means open.
     */
    static public class ANR_SWITCH {
        static public final int ANR_CLOSE = 0;
        static public final int ANR_OPEN  = 1;
    }
    static public class AEC_SWITCH {
        static public final int AEC_CLOSE = 0;
        static public final int AEC_OPEN = 1;
    }
    /**
     * Selectors for reading one setting back. The trailing comments name the constant group that
     * interprets the returned value, for example GET_ANR_LEVEL (4) pairs with ANR_LEVEL (0 to 9).
     */
    static public class AEC_CONFIG {
        static public final int GET_AEC_SWITCH = 1;
        static public final int GET_AEC_LEVEL = 2;          // AEC_LEVEL
        static public final int GET_ANR_SWITCH = 3;
        static public final int GET_ANR_LEVEL = 4;          // ANR_LEVEL
        static public final int GET_AEC_REFLEN = 5;         // AEC_REFLEN
        static public final int GET_AEC_VERSION = 6;        // get AEC version
    }

    /**
     * Selectors 0 to 3 for changing a single AGC value. Their names match the Agc_Param fields
     * agc_gain_level, agc_limit_flag, agc_max_gain and agc_noise_level. The other Agc_Param fields
     * have no selector here.
     */
    static public class AGC_PARAM_TYPE {
        public static final int AGC_GAIN_LEVEL      = 0;
        public static final int AGC_LIMIT_FLAG      = 1;
        public static final int AGC_MAX_GAIN        = 2;
        public static final int AGC_NOISE_LEVEL     = 3;

    }

    /**
     * Two end kinds: capture is 0 and play is 1.
     */
    static public class END_TYPE
    {
        static public final int CAPTURE_END_TYPE             = 0;
        static public final int PLAY_END_TYPE               	= 1;
    }

    /**
     * Unlike the other groups, this is a Java enum, so its values are not interchangeable with
     * ints.
     */
    public enum VISUALIZER_CALLBACK_TYPE {
        VISUALIZER_CALLBACK_FFT_DATA,
        VISUALIZER_CALLBACK_WAVEFORM_DATA
    }

    // 声学均衡器参数
    public int P_HFREQ;    // Playback high frequency (10hz)
    /**
     * These equalizer fields are public ints with no range check, and they start at 0 until set.
     */
    public int P_LFREQ;    // Playback Low frequency ( -10hz)
    public int S_HFREQ;     // Speaking high frequency ( 10hz)
    public int S_LFREQ;     // Speaking  Low frequency (-10hz)
    public int D_HFREQ;    // Dynamic high frequency ( 10hz)
    public int D_LFREQ;    // Dynamic Low frequency ( -10hz)

}
