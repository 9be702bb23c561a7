// Stand-in for Minecraft's BlockEntityRenderDispatcher (intermediary class_824): renders each block
// entity's state into the queue; here the queue keeps what was rendered.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_824 implements class_11659 {
    public final List<class_11954> rendered = new ArrayList<>();

    public <S extends class_11954> void method_3555(S state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        queue.submit(state);
    }

    @Override
    public void submit(class_11954 state) {
        rendered.add(state);
    }
}
