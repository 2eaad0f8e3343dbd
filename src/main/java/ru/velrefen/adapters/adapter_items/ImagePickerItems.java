package ru.velrefen.adapters.adapter_items;

/**
 * Rows of the image picker strip: the camera tile first, then one PhotoItem per device image.
 */
public class ImagePickerItems {

    /**
     * The camera tile; it carries no data.
     */
    public static class CameraItem {
    }

    /**
     * A device image. The id is its position in the strip (from 1) and identifies it; the path is
     * the image file. Equality is by id, so a checked set finds the item again after a reload.
     */
    public static class PhotoItem {
        private int id;
        private String path;
        private boolean checked;

        public PhotoItem(int id, String path) {
            this.id = id;
            this.path = path;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PhotoItem)) return false;
            return id == ((PhotoItem) o).id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}
