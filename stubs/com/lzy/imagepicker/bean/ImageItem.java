// Stand-in for ImagePicker's ImageItem bean (com.lzy.imagepicker), which no registry serves: a
// picked image's file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
