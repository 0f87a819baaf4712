/*
 * Stand-in for the short-video SDK's video crop (native encoders, not here), written from its callers SubmitDialog and TestActivity: the crop's parameters, kept as given.
 */
package com.aliyun.crop.struct;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

public class CropParam {

    private String inputPath;
    private String outputPath;
    private int gop;
    private boolean useGPU;
    private int frameRate;
    private int fillColor;
    private VideoQuality quality = VideoQuality.HD;
    private ScaleMode scaleMode = ScaleMode.LB;
    private long startTime;
    private long endTime;
    private boolean hwAutoSize;
    private int outputWidth;
    private int outputHeight;
    private int videoBitrate;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setGop(int gop) {
        this.gop = gop;
    }

    public void setUseGPU(boolean useGPU) {
        this.useGPU = useGPU;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setQuality(VideoQuality quality) {
        this.quality = quality;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHWAutoSize(boolean hwAutoSize) {
        this.hwAutoSize = hwAutoSize;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }
}
