/*
 * Builds the four listed fragments directly with their no-argument constructors when a fragment
 * manager using this factory recreates them by class name, matching each against the fully
 * qualified class name.
 */
package cn.priravex.ui.fragmentfactory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import cn.priravex.ui.insurance.PunchCradListFragment2
import cn.priravex.ui.insurance.PunchCradNutritionListFragment
import cn.priravex.ui.insurance.SportCardFragment
import cn.priravex.ui.insurance.UseMedicineFragment

class PunchcardListFragmentFactory : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            PunchCradNutritionListFragment::class.java.name -> {
                PunchCradNutritionListFragment()
            }
            SportCardFragment::class.java.name -> {
                SportCardFragment()
            }
            UseMedicineFragment::class.java.name -> {
                UseMedicineFragment()
            }
            PunchCradListFragment2::class.java.name -> {
                PunchCradListFragment2()
            }
            else -> {
                // Any other class name goes to the base FragmentFactory, which loads it through
                // the given class loader.
                super.instantiate(classLoader, className)
            }
        }
    }
}
