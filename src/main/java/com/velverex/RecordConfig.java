/*
 * Enums of integer codes for recording and encoding settings. Each constant carries its own value
 * or id, and that number, not its ordinal, is what callers pass on, as the transcoder passes
 * AudioCodecIdKey.id 12 with HardwareAAC.value 1.
 */
package com.velverex;

//录制设置
public final class RecordConfig {

    public static enum QualityLevel {

        /**
         * Values run 0 to 5 in declaration order; Meidan is the constant's actual name.
         */
        Super(0), High(1), Meidan(2), Low(3), Poor(4), ExtraPoor(5);
        public int value;

        QualityLevel(int value) {
            this.value = value;
        }


    }

    //编码格式
    public static enum VideoCodec {
        ALIVC_CODEC_H264_HARDWARE(0), ALIVC_CODEC_H264_OPENH264(1), ALIVC_CODEC_H264_FFMPEG(2);

        public int value;

        VideoCodec(int value) {
            this.value = value;
        }
    }

    //音频编码
    public static enum AudioCodec {
        SoftAAC(0), HardwareAAC(1), PCM(2);

        public int value;

        AudioCodec(int value) {
            this.value = value;
        }
    }


    //录制key
    public static enum ConfigKey {
        VideoCodecIdKey(0),                    //视频编码格式
        VideoWidthKey(1),                    //视频图像宽度(像素)
        VideoHeightKey(2),                    //视频图像高度(像素)
        VideoFormatKey(3),                    //视频图像格式
        VideoStrategyKey(4),                    //编码策略
        VideoQualityKey(5),                    //编码质量
        VideoGopSizeKey(6),                    //视频关键帧间隔(帧)
        VideoBpsKey(7),                        //视频码率(bps)
        VideoFpsKey(8),                        //视频帧率(fps)
        VideoAlignKey(9),
        VideoRotateKey(10),
        VideoCrfKey(11),

        AudioCodecIdKey(12),                //音频编码格式
        AudioSampleRateKey(13),                //音频采样频率
        AudioChannelsKey(14),                //音频声道数
        AudioFormatKey(15),                    //音频样品格式
        AudioBitRateKey(16);                    //音频码率(bps)

        /**
         * The number sent as the key: 0 to 11 select video settings and 12 to 16 audio settings.
         */
        public int id;

        ConfigKey(int id) {
            this.id = id;
        }

    }
}
