package cn.priravex.ui.insurance;

/**
 * Home page for users with an order (FragmentMain shows it when the order state is not 0): the
 * plan page of FragmentInsurance under the name FragmentMain uses.
 */
public class FragmentMainPlan extends FragmentInsurance {
}
