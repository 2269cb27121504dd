/*
 * Event object carrying the newly selected branch in a public, mutable field.
 */
package vn.com.cyretro.cukcukdib.event;

import vn.com.cyretro.cukcukdib.model.Branch;

public class OnBranchChange {
    public Branch selectedBranch;

    public OnBranchChange(Branch branch) {
        this.selectedBranch = branch;
    }
}
