/*
 * Creates ViewModels by reading the first parameter type of the first public constructor and
 * passing the matching repository from InjectorUtil, or calling the no-argument constructor
 * otherwise.
 */
package cn.priravex.net.brarania

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.priravex.net.brarania.repository.LoginRepository
import cn.priravex.sport.ui.kt.SportManuallyInputRepository

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

   @Suppress("UNCHECKED_CAST")
   override fun <T : ViewModel> create(modelClass: Class<T>): T {

      // Reflection returns constructors in no fixed order, so only one constructor per ViewModel
      // is reliable.
      val constructor = modelClass.constructors[0]
      val type = constructor.parameterTypes
      if (type.isNotEmpty()) {
         return if (LoginRepository::class.java.isAssignableFrom(type[0])) {
            modelClass.getConstructor(type[0]).newInstance(
                  InjectorUtil.getLoginRepository()) as T
         } else if (SportManuallyInputRepository::class.java.isAssignableFrom(type[0])) {
            modelClass.getConstructor(type[0]).newInstance(
               InjectorUtil.getSportManuallyInputRepository()) as T
         } else {
            // This fallback throws if the class has no no-argument constructor.
            modelClass.newInstance()
         }
      }

      return modelClass.newInstance()
   }
}
