package com.obtelin.addon.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.obtelin.addon.modules.PacketFilter;

import meteordevelopment.meteorclient.commands.Command;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.class_2172;

public class PacketLimitCommand extends Command {
    private static final int DEFAULT_PER_TICK = 10;

    public PacketLimitCommand() {
        super("mfpacketlimit", "Probes the server's packet limit with Packet Filter, or shows what it measured.");
    }

    @Override
    public void build(LiteralArgumentBuilder<class_2172> builder) {
        builder.then(literal("probe")
            .executes(context -> probe(DEFAULT_PER_TICK))
            .then(argument("packets-per-tick", IntegerArgumentType.integer(1))
                .executes(context -> probe(IntegerArgumentType.getInteger(context, "packets-per-tick")))));

        builder.then(literal("check").executes(context -> {
            PacketFilter filter = Modules.get().get(PacketFilter.class);
            if (filter.isProbing()) Msg.info("A probe is still running.");
            else if (!filter.haveProbeResult()) Msg.warning("No probe has finished yet - run .mfpacketlimit probe first.");
            else {
                double seconds = filter.probeMillis() / 1000.0;
                Msg.info("Last probe: %d packets in %.1fs (%.0f/s), %s.", filter.probePackets(), seconds,
                    filter.probePackets() / seconds, filter.probeKicked() ? "kicked - that is the limit" : "not kicked");
            }
            Msg.info("Budget %d/s (%s preset): %d sent and %d dropped last second, peak %d/s.", filter.budgetValue(),
                filter.presetValue(), filter.sentLastSecond(), filter.droppedLastSecond(), filter.peakPerSecond());
            return SINGLE_SUCCESS;
        }));
    }

    private int probe(int perTick) {
        PacketFilter filter = Modules.get().get(PacketFilter.class);
        // The probe runs from the module's tick, so the module has to be on.
        if (!filter.isActive()) filter.toggle();
        if (filter.startProbe(perTick)) Msg.info("Probing with %d packet(s) per tick for up to a minute.", perTick);
        else Msg.error("Not connected - join a server first.");
        return SINGLE_SUCCESS;
    }
}
