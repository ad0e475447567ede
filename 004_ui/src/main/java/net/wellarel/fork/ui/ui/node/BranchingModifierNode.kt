package net.wellarel.fork.ui.ui.node

/**
 * A node that runs further nodes of its own, made by [branch]. Branches are not linked into the
 * chain: they share this node's coordinator and are attached and detached together with it.
 */
abstract class BranchingModifierNode : ModifierNode() {
    private val branches: MutableList<ModifierNode> = mutableListOf()

    /**
     * Keeps the node made by [factory] as a branch and returns it. A branch made while this node is
     * attached is attached at once.
     */
    protected fun <N : DelegatingModifierNode> branch(factory: () -> N): N {
        val branch = factory()
        val node = branch.node
        branches += node
        node.updateCoordinator(coordinator)
        if (isAttached) {
            node.attach()
        }
        return branch
    }

    override fun updateCoordinator(coordinator: NodeCoordinator?) {
        super.updateCoordinator(coordinator)
        branches.forEach { it.updateCoordinator(coordinator) }
    }

    override fun attach() {
        super.attach()
        branches.forEach { it.attach() }
    }

    /**
     * Branches go first, so they still see this node attached while they detach.
     */
    override fun detach() {
        branches.forEach { it.detach() }
        super.detach()
    }
}
