/*
 * Wraps an OssService passed in at construction; it has no methods of its own.
 */
package com.gr.aliyun;

/**
 * 图片服务：通过图片处理的 endpoint 读图（缩放、裁剪等）的 OssService
 */
public class ImageService {

    private OssService ossService;

    public ImageService(OssService ossService) {
        this.ossService = ossService;
    }
}
