// Stand-in for Meteor's SortPriority: how targets are ordered.
package meteordevelopment.meteorclient.utils.entity;

public enum SortPriority {
    LowestDistance,
    HighestDistance,
    LowestHealth,
    HighestHealth,
    ClosestAngle
}
