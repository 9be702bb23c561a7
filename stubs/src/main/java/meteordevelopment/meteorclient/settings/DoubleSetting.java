// Stand-in for Meteor's DoubleSetting (a decimal kept within min..max).
package meteordevelopment.meteorclient.settings;

import java.util.function.Consumer;

public class DoubleSetting extends Setting<Double> {
    public final double min, max;
    public final double sliderMin, sliderMax;
    public final int decimalPlaces;

    private DoubleSetting(String name, String description, Double defaultValue, Consumer<Double> onChanged, IVisible visible,
                          double min, double max, double sliderMin, double sliderMax, int decimalPlaces) {
        super(name, description, defaultValue, onChanged, visible);
        this.min = min;
        this.max = max;
        this.sliderMin = sliderMin;
        this.sliderMax = sliderMax;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    protected boolean isValueValid(Double value) {
        return !value.isNaN() && value >= min && value <= max;
    }

    @Override
    protected Double parseImpl(String text) {
        try {
            return Double.parseDouble(text);
        }
        catch (NumberFormatException e) {
            return null;
        }
    }

    public static class Builder extends SettingBuilder<Builder, Double, DoubleSetting> {
        private double min = Double.NEGATIVE_INFINITY, max = Double.POSITIVE_INFINITY;
        private double sliderMin = 0, sliderMax = 10;
        private int decimalPlaces = 3;

        public Builder() {
            super(0.0);
        }

        public Builder defaultValue(double defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder min(double min) {
            this.min = min;
            return this;
        }

        public Builder max(double max) {
            this.max = max;
            return this;
        }

        public Builder range(double min, double max) {
            this.min = Math.min(min, max);
            this.max = Math.max(min, max);
            return this;
        }

        public Builder sliderMin(double sliderMin) {
            this.sliderMin = sliderMin;
            return this;
        }

        public Builder sliderMax(double sliderMax) {
            this.sliderMax = sliderMax;
            return this;
        }

        public Builder sliderRange(double min, double max) {
            this.sliderMin = min;
            this.sliderMax = max;
            return this;
        }

        public Builder decimalPlaces(int decimalPlaces) {
            this.decimalPlaces = decimalPlaces;
            return this;
        }

        @Override
        public DoubleSetting build() {
            return new DoubleSetting(name, description, defaultValue, onChanged, visible, min, max,
                Math.max(sliderMin, min), Math.min(sliderMax, max), decimalPlaces);
        }
    }
}
