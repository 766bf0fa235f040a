// Stand-in for the image-filter library's base filter (com.valvolor.gpuimage.GPUImageFilter).
// A real filter renders on the GPU (OpenGL); here it is a plain type that renders nothing,
// only what GPUImageFilterTools.createFilterForType and Filter_Effect_Info need.
package com.valvolor.gpuimage;

public class GPUImageFilter {
}
