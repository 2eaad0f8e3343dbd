package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served here): holds the kits of the
 * application and starts them once; later calls of with() return the first instance.
 */
public class Fabric {

    private static volatile Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Fabric fabric) {
        if (fabric == null) {
            throw new IllegalArgumentException("Fabric instance must not be null.");
        }
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    for (Kit kit : fabric.kits) {
                        // Kits start here, synchronously on the calling thread and in the order
                        // given, whereas Fabric runs kit setup on its own background threads.
                        kit.onInitialize(fabric.context);
                    }
                    singleton = fabric;
                }
            }
        }
        return singleton;
    }

    public static class Builder {

        private final Context context;
        private final List<Kit> kits = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context application = context.getApplicationContext();
            this.context = application != null ? application : context;
        }

        public Builder kits(Kit... kits) {
            if (kits == null) {
                throw new IllegalArgumentException("Kits must not be null.");
            }
            if (!this.kits.isEmpty()) {
                throw new IllegalStateException("Kits already set.");
            }
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Fabric build() {
            return new Fabric(context, Collections.unmodifiableList(new ArrayList<>(kits)));
        }
    }
}
