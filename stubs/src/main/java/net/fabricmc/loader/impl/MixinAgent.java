// Stand-in for Fabric Loader's mixin bootstrap: a -javaagent that applies the mods' mixins at class load time.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.api.ModContainer;

/**
 * premain: boots Mixin with {@link MixinService}, adds the mixin configs (the agent argument as a
 * comma separated list, else every config listed by a fabric.mod.json on the classpath), and runs
 * every application class through the mixin transformer.
 */
public final class MixinAgent {
    private static volatile boolean active;
    private static final List<String> CONFIGS = new ArrayList<>();

    private MixinAgent() {
    }

    /** True once the agent has installed the transformer in this JVM. */
    public static boolean isActive() {
        return active;
    }

    public static List<String> configs() {
        return List.copyOf(CONFIGS);
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();

        if (args != null && !args.isBlank()) {
            for (String config : args.split(",")) if (!config.isBlank()) CONFIGS.add(config.trim());
        }
        else {
            for (ModContainer mod : FabricLoaderImpl.scan(ClassLoader.getSystemClassLoader()).values()) {
                CONFIGS.addAll(mod.getMetadata().getMixinConfigs());
            }
        }
        for (String config : CONFIGS) Mixins.addConfiguration(config);

        // Package-private in Mixin; without it nothing is applied and nothing is reported.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        IMixinTransformer transformer = MixinService.transformer;
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null
                    || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                }
                catch (Throwable t) {
                    // The JVM drops exceptions thrown here silently, so they are printed.
                    System.err.println("[MixinAgent] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
        active = true;
    }
}
